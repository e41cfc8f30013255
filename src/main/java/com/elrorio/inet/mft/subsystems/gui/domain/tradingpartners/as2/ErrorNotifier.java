/*
 * Shows modal option panes over the given parent, with each text looked up by key in a
 * MessageBundle. The messages for a refused partner share one error title, and the passed test has
 * its own title and the information icon.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

import com.elrorio.util.MessageBundle;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Tells the user why a partner was refused, and that a partner's test passed. */
public class ErrorNotifier {

    private static final MessageBundle MESSAGES = new MessageBundle("com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2.messages");

    /**
     * Owner of each dialog, which places the dialog over that component.
     */
    private final Component parent;

    public ErrorNotifier(Component parent) {
        this.parent = parent;
    }

    public void showEmptyNameError() {
        showError(MESSAGES.getString("name.empty"));
    }

    public void showDuplicateNameError(String name) {
        // Puts the refused name into the message text through the bundle's format.
        showError(MESSAGES.format("name.duplicate", name));
    }

    public void showInvalidUrlError() {
        showError(MESSAGES.getString("url.invalid"));
    }

    public void showInvalidSigningAliasError() {
        showError(MESSAGES.getString("recipient.invalid"));
    }

    public void showInvalidEncryptionAliasError() {
        showError(MESSAGES.getString("sender.invalid"));
    }

    public void showUpdateSuccess() {
        JOptionPane.showMessageDialog(parent, MESSAGES.getString("test.passed"), MESSAGES.getString("test.title"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * All error messages share one title and the error icon.
     */
    private void showError(String message) {
        JOptionPane.showMessageDialog(parent, message, MESSAGES.getString("error.title"), JOptionPane.ERROR_MESSAGE);
    }
}
