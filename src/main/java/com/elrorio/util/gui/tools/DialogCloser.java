/*
 * Window listener that cancels the dialog task's inner task when the user closes the dialog
 * window.
 */
package com.elrorio.util.gui.tools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloser extends WindowAdapter {

    private final DialogTask task;

    DialogCloser(DialogTask task) {
        this.task = task;
    }

    public void windowClosing(WindowEvent e) {
        task.task.cancel();
    }
}
