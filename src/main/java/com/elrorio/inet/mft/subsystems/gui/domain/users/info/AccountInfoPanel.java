/*
 * Controls the general tab of an existing account. create registers it on the model's save button.
 * load keeps the listener, domain model and account and fills the form through refresh, which can
 * run again to throw away edits. The getters read the current widget values for the listener's
 * save. A save click first parses the expiration date: success calls saveAccount, and a parse
 * failure shows an error and calls onInfoCancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.info;

import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.Company;
import com.elrorio.inet.vfs.Phone;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JOptionPane;

/** The general tab of an existing account; its save button saves the account unless the expiration date cannot be read. */
public class AccountInfoPanel implements ActionListener {

    public static AccountInfoPanel create(Component owner, AccountInfoModel model) {
        AccountInfoPanel panel = new AccountInfoPanel(owner, model);
        model.saveButton.addActionListener(panel);
        return panel;
    }

    private final Component owner;
    private final AccountInfoModel model;
    private AccountInfoEvents listener;
    private DomainModel domainModel;
    private Account account;

    private AccountInfoPanel(Component owner, AccountInfoModel model) {
        this.owner = owner;
        this.model = model;
        // An existing account's login is shown but cannot be edited.
        model.login.setEditable(false);
    }

    /**
     * load must run before the save button is pressed, because actionPerformed calls the listener
     * without a null check.
     */
    public void load(AccountInfoEvents listener, ServerContext context, DomainModel domainModel, Account account) {
        this.listener = listener;
        this.domainModel = domainModel;
        this.account = account;
        refresh();
    }

    public void refresh() {
        // Depends on load having set domainModel and account; both are null before that.
        model.setAccount(domainModel, account);
    }

    public String getUsername() {
        return AccountInfoModel.text(model.name);
    }

    public String getEmailAddress() {
        return AccountInfoModel.text(model.email);
    }

    public Company getCompany() {
        return model.getCompany();
    }

    public Phone getPhone() {
        return model.getPhone();
    }

    public String[] getBindedKeys() {
        return model.getKeys();
    }

    public String[] getGroupNames() {
        return model.getGroups();
    }

    public String getOwner() {
        return AccountInfoModel.text(model.owner);
    }

    /**
     * Unreadable text falls back to the loaded account's date, so typing "tomorrow" keeps the
     * stored value. Blank text returns null, which clears the date.
     */
    public Date getExpirationDate() {
        try {
            return model.getExpirationDate();
        } catch (ParseException e) {
            return account.getExpirationDate();
        }
    }

    public boolean isEnabled() {
        return model.enabled.isSelected();
    }

    public boolean isSecured() {
        return model.secured.isSelected();
    }

    public boolean isUsePhoneAuthentication() {
        return model.phoneAuthentication.isSelected();
    }

    public boolean isEmailFileTransferAllowed() {
        return model.emailTransfer.isSelected();
    }

    public boolean isPasswordChangingAllowed() {
        return model.passwordChanging.isSelected();
    }

    public boolean isIgnorePasswordAgingRules() {
        return model.ignorePasswordAging.isSelected();
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // The result is discarded; this call only checks that the text parses before saving.
            model.getExpirationDate();
            listener.saveAccount(this);
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(owner, AccountInfoModel.MESSAGES.getText("info.invalidDate"),
                    AccountInfoModel.MESSAGES.getText("error.title"), JOptionPane.ERROR_MESSAGE);
            // The listener hears of the cancellation after the user has closed the error dialog.
            listener.onInfoCancelled(this);
        }
    }
}
