/*
 * Controls the general tab of the new-account dialog. start fills the form from an account the
 * template creates and empties both password fields. validate runs local checks in a fixed order
 * and stops at the first failure with an error dialog and onInfoCancelled. If all checks pass, it
 * hands the login and password to ValidatePasswordOperation. As that operation's listener, this
 * presenter reports onInfoSaved on acceptance and onInfoCancelled on refusal. The getters read the
 * form for the caller building the account.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.info;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.operation.ValidatePasswordListener;
import com.elrorio.inet.mft.subsystems.gui.operation.ValidatePasswordOperation;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.Company;
import com.elrorio.inet.vfs.Phone;

import java.awt.Component;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * The general tab of a new account. It starts as an account made from the template; validation
 * wants a login no account of the domain has, the password typed twice alike, a readable expiration
 * date, and then the domain's password rules on the server.
 */
public class InfoPresenter implements ValidatePasswordListener {

    public static InfoPresenter create(Component owner, InfoPanel panel) {
        // Each presenter gets its own password operation, tied to the same owner window for its
        // dialogs.
        return new InfoPresenter(owner, panel, ValidatePasswordOperation.create(owner));
    }

    private final Component owner;
    private final InfoPanel panel;
    private final ValidatePasswordOperation operation;
    private InfoPresenterListener listener;
    private ManagementService managementService;
    private String domainName;
    /**
     * The domain's existing accounts, used only for the duplicate-login check in check.
     */
    private Collection<AccountInfo> accounts;

    private InfoPresenter(Component owner, InfoPanel panel, ValidatePasswordOperation operation) {
        this.owner = owner;
        this.panel = panel;
        this.operation = operation;
    }

    public void start(InfoPresenterListener listener, ManagementService managementService, ServerContext context, String domainName,
                      DomainModel domainModel, AccountTemplate template, Collection<AccountInfo> accounts) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.accounts = accounts;
        // setAccount does not touch the password fields, so they are emptied separately below.
        panel.setAccount(domainModel, template.createAccount(template.getUsername(), "", new char[0]));
        panel.password.setText("");
        panel.confirmation.setText("");
    }

    public void validate() {
        String error = check();
        if (error != null) {
            JOptionPane.showMessageDialog(owner, AccountInfoModel.MESSAGES.getText(error),
                    AccountInfoModel.MESSAGES.getText("error.title"), JOptionPane.ERROR_MESSAGE);
            listener.onInfoCancelled(this);
            return;
        }
        // The domain's password rules are checked through the operation, which answers through
        // onPasswordAccepted or onPasswordRefused.
        operation.execute(this, managementService, domainName, getLogin(), getPassword());
    }

    public void onPasswordAccepted(ValidatePasswordOperation operation, String password) {
        // The accepted password passed in is not forwarded; the listener reads values through the
        // getters.
        listener.onInfoSaved(this);
    }

    public void onPasswordRefused(ValidatePasswordOperation operation) {
        listener.onInfoCancelled(this);
    }

    public String getLogin() {
        return AccountInfoModel.text(panel.login);
    }

    public String getName() {
        return AccountInfoModel.text(panel.name);
    }

    public String getPassword() {
        // Unlike the other text getters this one is not trimmed, so spaces count. It returns ""
        // rather than null for an empty field.
        return new String(panel.password.getPassword());
    }

    public String getEmailAddress() {
        return AccountInfoModel.text(panel.email);
    }

    public Company getCompany() {
        return panel.getCompany();
    }

    public Phone getPhone() {
        return panel.getPhone();
    }

    public String[] getBindedKeys() {
        return panel.getKeys();
    }

    public String[] getGroups() {
        return panel.getGroups();
    }

    public String getOwner() {
        return AccountInfoModel.text(panel.owner);
    }

    public Date getExpirationDate() {
        try {
            return panel.getExpirationDate();
        } catch (ParseException e) {
            // Unreadable text gives null here. check refuses such text before validation succeeds,
            // so after a successful validate null means the field was blank.
            return null;
        }
    }

    public boolean isEnabled() {
        return panel.enabled.isSelected();
    }

    public boolean isSecured() {
        return panel.secured.isSelected();
    }

    public boolean isUsePhoneAuthentication() {
        return panel.phoneAuthentication.isSelected();
    }

    public boolean isEmailFileTransferAllowed() {
        return panel.emailTransfer.isSelected();
    }

    public boolean isPasswordChangingAllowed() {
        return panel.passwordChanging.isSelected();
    }

    public boolean isIgnorePasswordAgingRules() {
        return panel.ignorePasswordAging.isSelected();
    }

    /**
     * Returns a message key for the first failure, or null when all pass. The order is: login
     * present, login unused, password non-empty, confirmation equal, date readable.
     */
    private String check() {
        String login = getLogin();
        if (login == null) {
            return "info.loginRequired";
        }
        for (AccountInfo account : accounts) {
            // The comparison ignores case, so "Admin" clashes with an existing "admin".
            if (login.equalsIgnoreCase(account.getLogin())) {
                return "info.loginExists";
            }
        }
        if (getPassword().isEmpty()) {
            return "info.passwordRequired";
        }
        // Both fields are compared as raw character arrays without trimming, so "abc" and "abc "
        // count as a mismatch.
        if (!Arrays.equals(panel.password.getPassword(), panel.confirmation.getPassword())) {
            return "info.passwordMismatch";
        }
        try {
            panel.getExpirationDate();
        } catch (ParseException e) {
            return "info.invalidDate";
        }
        return null;
    }
}
