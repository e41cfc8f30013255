/*
 * Opens two dialogs over the owner: a file chooser and an error message. The events onShow and
 * onHide are called before and after each dialog, and onKeySelected only when a file is approved.
 */
package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.util.MessageBundle;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** The dialogs a {@link KeyProviderView} opens: the key file chooser and the error of a missing key file. */
public class KeyProviderNavigator {

    private static final MessageBundle MESSAGES = new MessageBundle("com.elrorio.inet.mft.subsystems.gui.domain.keyprovider");

    private final JDialog owner;
    /**
     * One chooser for the navigator's lifetime, so each browse opens in the last directory used.
     */
    private final JFileChooser chooser;

    public KeyProviderNavigator(JDialog owner) {
        this.owner = owner;
        this.chooser = new JFileChooser();
    }

    public void browse(KeyProviderEvents events) {
        events.onShow();
        // Only an approved choice reports the absolute path; after cancel or error the method goes
        // straight on to onHide.
        if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
            events.onKeySelected(chooser.getSelectedFile().getAbsolutePath());
        }
        events.onHide();
    }

    public void showError(KeyProviderEvents events) {
        events.onShow();
        JOptionPane.showMessageDialog(owner, MESSAGES.getString("file.missing"), MESSAGES.getString("error.title"), JOptionPane.ERROR_MESSAGE);
        events.onHide();
    }
}
