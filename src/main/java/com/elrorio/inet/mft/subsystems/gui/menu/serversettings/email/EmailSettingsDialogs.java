/*
 * Shows the e-mail settings page's warnings and errors as message boxes over one parent component,
 * plus a file chooser for the debug file. All warnings share one localized title and errors use
 * another.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.MessageBundle;

import java.awt.Component;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** The messages and the file chooser of the e-mail settings page. */
public class EmailSettingsDialogs {
    private static final MessageBundle RESOURCES = TextEntryDialog.RESOURCES;

    private final Component parent;

    public EmailSettingsDialogs(Component parent) {
        this.parent = parent;
    }

    public void showHostRequired(EmailSettingsDialogsListener listener) {
        warn(RESOURCES.getString("hostRequired"));
    }

    public void showSenderRequired(EmailSettingsDialogsListener listener) {
        warn(RESOURCES.getString("senderRequired"));
    }

    public void showRecipientRequired(EmailSettingsDialogsListener listener) {
        warn(RESOURCES.getString("recipientRequired"));
    }

    public void showDomainRequired(EmailSettingsDialogsListener listener) {
        warn(RESOURCES.getString("domainRequired"));
    }

    /**
     * The domain is inserted into the localized message text.
     */
    public void showDomainExists(EmailSettingsDialogsListener listener, String domain) {
        warn(RESOURCES.format("domainExists", domain));
    }

    public void showError(EmailSettingsDialogsListener listener, String message) {
        // The message is shown as given, without a lookup in the bundle.
        JOptionPane.showMessageDialog(parent, message, RESOURCES.getString("error.title"), JOptionPane.ERROR_MESSAGE);
    }

    public void showFileChooser(EmailSettingsDialogsListener listener) {
        // A save dialog lets the user name a file that does not exist yet; only an approved choice
        // reaches the listener, as a path string, and cancelling sends nothing.
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            listener.onDebugFileChosen(chooser.getSelectedFile().getPath());
        }
    }

    private void warn(String message) {
        JOptionPane.showMessageDialog(parent, message, RESOURCES.getString("warning.title"), JOptionPane.WARNING_MESSAGE);
    }
}
