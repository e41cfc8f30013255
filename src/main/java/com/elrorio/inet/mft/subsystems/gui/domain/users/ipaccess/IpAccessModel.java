/*
 * Shows in a label whether an account's IP access verifier restricts access, and holds that
 * verifier until it is read back. setVerifier stores a verifier and updates the label. getVerifier
 * hands out the stored verifier's copy.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess;

import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.util.Messages;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** The IP access tab of an account; it keeps the account's verifier and says whether it restricts access. */
public class IpAccessModel {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.users.messages");

    private final JPanel panel;
    private final JLabel state;
    private IPAccessVerifier verifier;

    public IpAccessModel() {
        panel = new JPanel(new MigLayout());
        state = new JLabel();
        panel.add(new JLabel(MESSAGES.getText("ipaccess.rules")));
        panel.add(state);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void setVerifier(IPAccessVerifier verifier) {
        this.verifier = verifier;
        // A null verifier and a NullVerifier both count as unrestricted, so either one shows the
        // "ipaccess.none" text.
        boolean restricted = verifier != null && !(verifier instanceof IPAccessVerifier.NullVerifier);
        state.setText(MESSAGES.getText(restricted ? "ipaccess.restricted" : "ipaccess.none"));
    }

    public IPAccessVerifier getVerifier() {
        // Returns what copy() gives rather than the field itself; with no verifier set it returns
        // null.
        return verifier != null ? verifier.copy() : null;
    }
}
