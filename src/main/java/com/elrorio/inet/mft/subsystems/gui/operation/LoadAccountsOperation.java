/*
 * Fetches the array of accounts in one domain from the server. The public execute overload stores
 * the listener, service and domain and launches, and the no-argument execute makes the getAccounts
 * call. onComplete delivers the array. onCancel, also reached after ServerOperation.onError shows
 * a failure, tells the listener that no accounts came.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.Account;

import java.awt.Component;

/** Loads the accounts of a domain. */
public class LoadAccountsOperation extends ServerOperation {

    private LoadAccountsListener listener;
    private ManagementService managementService;
    private String domainName;
    private Account[] accounts;

    public static LoadAccountsOperation create(Component owner) {
        return new LoadAccountsOperation(owner);
    }

    private LoadAccountsOperation(Component owner) {
        super(owner);
    }

    public void execute(LoadAccountsListener listener, ManagementService managementService, String domainName) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        // Cleared so a reused instance never delivers the accounts of a domain loaded earlier.
        this.accounts = null;
        launch("accounts.load.message");
    }

    protected void execute() throws Exception {
        accounts = managementService.getAccounts(domainName);
    }

    protected void onComplete() {
        listener.onAccountsLoaded(this, accounts);
    }

    protected void onCancel() {
        listener.onAccountsLoadCancelled(this);
    }
}
