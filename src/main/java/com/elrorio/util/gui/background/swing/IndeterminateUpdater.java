/*
 * Runnable that carries one mode and, when run, switches the progress view's bar between
 * indeterminate and determinate display accordingly.
 */
package com.elrorio.util.gui.background.swing;

class IndeterminateUpdater implements Runnable {

    final ProgressView view;
    final boolean indeterminate;

    IndeterminateUpdater(ProgressView view, boolean indeterminate) {
        this.view = view;
        this.indeterminate = indeterminate;
    }

    public void run() {
        view.progressBar.setIndeterminate(indeterminate);
    }
}
