/*
 * Shows a modal information message over the given parent. Its text and title are read from the
 * shared e-mail resource bundle.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Tells the user that the test mail was sent. */
public class TestEmailSentNotice {
    private final Component parent;

    public TestEmailSentNotice(Component parent) {
        this.parent = parent;
    }

    /**
     * Blocks until the user dismisses the message.
     */
    public void show() {
        JOptionPane.showMessageDialog(parent, TextEntryDialog.RESOURCES.getString("testSent"),
                TextEntryDialog.RESOURCES.getString("testSent.title"), JOptionPane.INFORMATION_MESSAGE);
    }
}
