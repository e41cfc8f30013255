/*
 * Holds a column of check boxes for an account's web client features, together with the account's
 * login redirection. setAccount fills both from an Account. The check boxes are package-visible,
 * so WebPanel and WebOptionsPresenter read the user's choices straight from them, while the
 * redirection is returned only as it was loaded.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.web;

import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.LoginRedirection;
import com.elrorio.util.Messages;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** The web client tab of an account: what its web client offers; the login redirection is kept as loaded. */
public class WebModel {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.users.messages");

    private final JPanel panel;
    /**
     * Package-private, so the panel and presenter classes of this package can read these boxes
     * directly.
     */
    final JCheckBox publicKeyAuthentication;
    final JCheckBox openPgpEncryption;
    final JCheckBox quotas;
    final JCheckBox contacts;
    final JCheckBox adHocActivity;
    final JCheckBox dropZones;
    final JCheckBox aftpPreferred;
    private LoginRedirection loginRedirection;

    public WebModel() {
        // "wrap 1" puts each check box on its own row, in the order the boxes are added below.
        panel = new JPanel(new MigLayout("wrap 1"));
        publicKeyAuthentication = add("web.publicKeyAuthentication");
        openPgpEncryption = add("web.openPgpEncryption");
        quotas = add("web.quotas");
        contacts = add("web.contacts");
        adHocActivity = add("web.adHocActivity");
        dropZones = add("web.dropZones");
        aftpPreferred = add("web.aftpPreferred");
    }

    public JComponent getComponent() {
        return panel;
    }

    /**
     * account must not be null. Each call replaces all seven selections and the redirection; the
     * tab has no control that changes the redirection.
     */
    public void setAccount(Account account) {
        publicKeyAuthentication.setSelected(account.isWebPublicKeyAuthenticationAvailable());
        openPgpEncryption.setSelected(account.isWebOpenPgpEncryptionAvailable());
        quotas.setSelected(account.isWebQuotasAvailable());
        contacts.setSelected(account.isWebContactsAvailable());
        adHocActivity.setSelected(account.isWebAdHocActivityAvailable());
        dropZones.setSelected(account.isWebDropZonesAvailable());
        aftpPreferred.setSelected(account.isWebAftpProtocolPreferable());
        loginRedirection = account.getLoginRedirection();
    }

    /**
     * Null until setAccount runs; after that, whatever the last account returned.
     */
    public LoginRedirection getLoginRedirection() {
        return loginRedirection;
    }

    /**
     * Creates a check box labelled from the message bundle and adds it to the panel, so the call
     * order sets the row order.
     */
    private JCheckBox add(String key) {
        JCheckBox box = new JCheckBox(MESSAGES.getText(key));
        panel.add(box);
        return box;
    }
}
