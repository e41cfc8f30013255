/*
 * Window listener that cancels the progress view's task when the user closes its window, so
 * closing acts as cancel.
 */
package com.elrorio.util.gui.background.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseListener extends WindowAdapter {

    final ProgressView view;

    CloseListener(ProgressView view) {
        this.view = view;
    }

    public void windowClosing(WindowEvent e) {
        view.cancelTask();
    }
}
