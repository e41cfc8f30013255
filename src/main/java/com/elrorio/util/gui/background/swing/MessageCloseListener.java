/*
 * Window listener that cancels the message view's task when the user closes its window, so closing
 * acts as cancel.
 */
package com.elrorio.util.gui.background.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MessageCloseListener extends WindowAdapter {

    final MessageView view;

    MessageCloseListener(MessageView view) {
        this.view = view;
    }

    public void windowClosing(WindowEvent e) {
        view.cancelTask();
    }
}
