/*
 * Fills the web client tab of a new account from a template and reads the user's choices back from
 * the check boxes. The template's defaults are found by asking the template to build an account
 * and loading that account into the panel.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.web;

import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.LoginRedirection;

import java.awt.Component;

/** The web client tab of a new account: starts with what an account made from the template offers. */
public class WebOptionsPresenter {

    public static WebOptionsPresenter create(Component owner, WebOptionsPanel panel) {
        return new WebOptionsPresenter(panel);
    }

    private final WebOptionsPanel panel;

    private WebOptionsPresenter(WebOptionsPanel panel) {
        this.panel = panel;
    }

    public void setTemplate(AccountTemplate template) {
        // The account built here from the template's username and name, with an empty password,
        // serves only to read its web options and login redirection; it is not stored.
        panel.setAccount(template.createAccount(template.getUsername(), template.getName(), new char[0]));
    }

    /**
     * The redirection comes from the template's account, since the tab offers no control for it.
     */
    public LoginRedirection getLoginRedirection() {
        return panel.getLoginRedirection();
    }

    /**
     * Each of these getters reads its check box directly, so it reflects any edits the user made
     * since setTemplate.
     */
    public boolean isWebPublicKeyAuthenticationAvailable() {
        return panel.publicKeyAuthentication.isSelected();
    }

    public boolean isWebOpenPgpEncryptionAvailable() {
        return panel.openPgpEncryption.isSelected();
    }

    public boolean isWebQuotasAvailable() {
        return panel.quotas.isSelected();
    }

    public boolean isWebContactsAvailable() {
        return panel.contacts.isSelected();
    }

    public boolean isWebAdHocActivityAvailable() {
        return panel.adHocActivity.isSelected();
    }

    public boolean isWebDropZonesAvailable() {
        return panel.dropZones.isSelected();
    }

    public boolean isWebAftpProtocolPreferable() {
        return panel.aftpPreferred.isSelected();
    }
}
