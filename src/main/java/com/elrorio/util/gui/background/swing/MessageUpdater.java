/*
 * Rebuilds a message view's dialog with a new centred label, sizes the dialog to fit the text and
 * recentres it over its parent.
 */
package com.elrorio.util.gui.background.swing;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class MessageUpdater implements Runnable {

    final String message;
    final MessageView messageView;

    MessageUpdater(MessageView messageView, String message) {
        this.messageView = messageView;
        this.message = message;
    }

    public void run() {
        JLabel messageLabel = new JLabel(message, SwingConstants.CENTER);
        int width = messageLabel.getPreferredSize().width;

        messageView.dialog.setContentPane(MessageView.createPanelFor(messageView, messageLabel));
        // The width is the label's preferred width plus 100 and the height stays 40, so a
        // 150-pixel label gives a 250 by 40 dialog.
        messageView.dialog.setSize(new Dimension(width + 100, MessageView.DIALOG_SIZE.height));
        messageView.dialog.setLocationRelativeTo(messageView.dialog.getParent());

        messageView.dialog.repaint();
    }
}
