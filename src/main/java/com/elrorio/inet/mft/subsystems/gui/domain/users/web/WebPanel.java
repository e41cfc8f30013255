/*
 * Loads an existing account into a WebModel and reads the user's choices back for saving. The
 * getters read the model's package-visible check boxes, so they return the current on-screen state
 * rather than the loaded values.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.web;

import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.LoginRedirection;

import java.awt.Component;

/** Puts an account's web client options into the web tab and reads them back. */
public class WebPanel {

    public static WebPanel create(Component owner, WebModel model) {
        return new WebPanel(model);
    }

    private final WebModel model;

    private WebPanel(WebModel model) {
        this.model = model;
    }

    /**
     * Replaces every check box selection and the held redirection with the account's values.
     */
    public void load(Account account) {
        model.setAccount(account);
    }

    /**
     * Returned exactly as loaded, since no control in the tab changes it.
     */
    public LoginRedirection getLoginRedirection() {
        return model.getLoginRedirection();
    }

    public boolean getWebPublicKeyAuthenticationAvailable() {
        return model.publicKeyAuthentication.isSelected();
    }

    public boolean getWebOpenPgpEncryptionAvailable() {
        return model.openPgpEncryption.isSelected();
    }

    public boolean getWebQuotasAvailable() {
        return model.quotas.isSelected();
    }

    public boolean getWebContactsAvailable() {
        return model.contacts.isSelected();
    }

    public boolean getWebAdHocActivityAvailable() {
        return model.adHocActivity.isSelected();
    }

    public boolean getWebDropZonesAvailable() {
        return model.dropZones.isSelected();
    }

    public boolean getWebAftpProtocolPreferable() {
        return model.aftpPreferred.isSelected();
    }
}
