/*
 * Runnable that, when run, asks the dialog task to hide its dialog.
 */
package com.elrorio.util.gui.tools;

class DialogHider implements Runnable {

    private final DialogTask task;

    DialogHider(DialogTask task) {
        this.task = task;
    }

    public void run() {
        task.hideDialog();
    }
}
