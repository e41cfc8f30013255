/*
 * Two drop-downs that choose the PGP key aliases for encryption and signing, each filled from an
 * alias array with an empty first entry meaning no key.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.MessageBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** The PGP keys the e-mail service encrypts and signs with; the empty entry is none. */
public class PgpKeysView extends JPanel {
    private final JComboBox encryptionAlias = new JComboBox();
    private final JComboBox signingAlias = new JComboBox();

    public PgpKeysView() {
        super(new MigLayout("", "[][grow,fill]"));
        MessageBundle resources = TextEntryDialog.RESOURCES;
        add(new JLabel(resources.getString("pgp.encryptionKey")));
        add(encryptionAlias, "wrap");
        add(new JLabel(resources.getString("pgp.signingKey")));
        add(signingAlias, "wrap");
    }

    public void setEncryptionKeyAliases(String[] aliases) {
        // Replacing the model drops the old selection, and the new model selects its first
        // element, the empty entry; so aliases must be set before an alias is chosen.
        encryptionAlias.setModel(modelOf(aliases));
    }

    public void setEncryptionKeyAlias(String alias) {
        // Null maps to the empty entry, and an alias that is not in the list leaves the selection
        // unchanged.
        encryptionAlias.setSelectedItem(alias == null ? "" : alias);
    }

    public String getEncryptionKeyAlias() {
        // Returns the empty string for no key, or null if no aliases have been set yet.
        return (String) encryptionAlias.getSelectedItem();
    }

    public void setSigningKeyAliases(String[] aliases) {
        signingAlias.setModel(modelOf(aliases));
    }

    public void setSigningKeyAlias(String alias) {
        signingAlias.setSelectedItem(alias == null ? "" : alias);
    }

    public String getSigningKeyAlias() {
        return (String) signingAlias.getSelectedItem();
    }

    private static DefaultComboBoxModel modelOf(String[] aliases) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // In every model built here the empty entry sits at index 0, ahead of the given aliases in
        // their given order.
        model.addElement("");
        for (String alias : aliases) {
            model.addElement(alias);
        }
        return model;
    }
}
