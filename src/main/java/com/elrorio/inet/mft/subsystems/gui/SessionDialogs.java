/*
 * Shows modal Swing yes/no dialogs over the parent component, with texts from the session message
 * bundle, and reports each answer to the listener passed in. Each confirm method calls exactly one
 * method of its confirmed/declined pair before it returns. The version notice only informs and
 * reports nothing back.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.util.MessageBundle;

import java.awt.Component;

import javax.swing.JOptionPane;

/** The confirmations and notices of a management session. */
public class SessionDialogs {
    private static final String BUNDLE_NAME = "com.elrorio.inet.mft.subsystems.gui.session";

    private final Component parent;
    private final MessageBundle messages;

    public SessionDialogs(Component parent) {
        this.parent = parent;
        this.messages = new MessageBundle(BUNDLE_NAME);
    }

    public void confirmDisconnect(SessionDialogsListener listener) {
        // confirm blocks until the dialog is answered, so the listener call runs after the dialog
        // has closed.
        if (confirm("disconnect.message", "disconnect.title")) {
            listener.onDisconnectConfirmed(this);
        } else {
            listener.onDisconnectDeclined(this);
        }
    }

    public void confirmClose(SessionDialogsListener listener) {
        if (confirm("exit.message", "exit.title")) {
            listener.onExitConfirmed(this);
        } else {
            listener.onExitDeclined(this);
        }
    }

    public void confirmRemoveDomain(SessionDialogsListener listener, String domainName) {
        // Unlike confirm, this dialog formats the domain name into its message and uses the
        // warning icon.
        int answer = JOptionPane.showConfirmDialog(parent, messages.format("remove.message", domainName),
                messages.getString("remove.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Any answer other than Yes, including closing the dialog, counts as declined.
        if (answer == JOptionPane.YES_OPTION) {
            listener.onRemoveDomainConfirmed(this, domainName);
        } else {
            listener.onRemoveDomainDeclined(this);
        }
    }

    public void showVersionMismatch(String clientVersion, String serverVersion) {
        JOptionPane.showMessageDialog(parent, messages.format("version.message", clientVersion, serverVersion),
                messages.getString("version.title"), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Both keys are looked up in the session bundle; only YES_OPTION returns true.
     */
    private boolean confirm(String messageKey, String titleKey) {
        int answer = JOptionPane.showConfirmDialog(parent, messages.getString(messageKey),
                messages.getString(titleKey), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        return answer == JOptionPane.YES_OPTION;
    }
}
