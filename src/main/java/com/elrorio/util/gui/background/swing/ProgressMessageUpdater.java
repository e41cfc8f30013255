/*
 * Runnable that carries a text and, when run, sets it as the string shown on the progress view's
 * bar.
 */
package com.elrorio.util.gui.background.swing;

class ProgressMessageUpdater implements Runnable {

    final ProgressView view;
    final String message;

    ProgressMessageUpdater(ProgressView view, String message) {
        this.view = view;
        this.message = message;
    }

    public void run() {
        view.progressBar.setString(message);
    }
}
