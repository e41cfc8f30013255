/*
 * Stores a changed account through a ManagementService as a ServerOperation. save records its
 * arguments and launches with a message key; execute makes the server call; onComplete or onCancel
 * report back to the listener.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.Account;

import java.awt.Component;

/** Stores a changed account in a domain. */
public class AccountSaver extends ServerOperation {

    private AccountSaveEvents listener;
    private ManagementService managementService;
    private String domainName;
    private Account account;

    public static AccountSaver create(Component owner) {
        return new AccountSaver(owner);
    }

    private AccountSaver(Component owner) {
        super(owner);
    }

    /**
     * The fields are set before launch, because execute and the callbacks read them.
     */
    public void save(AccountSaveEvents listener, ManagementService managementService, String domainName, Account account) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.account = account;
        launch("account.save.message");
    }

    protected void execute() throws Exception {
        managementService.storeAccount(domainName, account);
    }

    protected void onComplete() {
        // The listener receives the same account object that was passed to save.
        listener.onAccountSaved(this, account);
    }

    protected void onCancel() {
        listener.onAccountCancelled(this);
    }
}
