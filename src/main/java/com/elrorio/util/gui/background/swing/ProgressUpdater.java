/*
 * Runnable that carries a value and, when run, sets it as the current value of the progress view's
 * bar.
 */
package com.elrorio.util.gui.background.swing;

class ProgressUpdater implements Runnable {

    final ProgressView view;
    final int progress;

    ProgressUpdater(ProgressView view, int progress) {
        this.view = view;
        this.progress = progress;
    }

    public void run() {
        view.progressBar.setValue(progress);
    }
}
