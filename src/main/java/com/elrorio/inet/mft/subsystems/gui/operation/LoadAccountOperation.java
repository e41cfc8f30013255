/*
 * Fetches one account, chosen by domain and login, from the server. start stores the inputs and
 * launches with the account load message, and the background execute reads the account. onComplete
 * hands the account to the listener. onCancel is also reached after ServerOperation.onError shows
 * a failure, and it reports that no account came.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.Account;

import java.awt.Component;

/** Loads one account of a domain to edit it. */
public class LoadAccountOperation extends ServerOperation {

    private LoadAccountListener listener;
    private ManagementService managementService;
    private String domainName;
    private String login;
    private Account account;

    public static LoadAccountOperation create(Component owner) {
        return new LoadAccountOperation(owner);
    }

    private LoadAccountOperation(Component owner) {
        super(owner);
    }

    public void start(LoadAccountListener listener, ManagementService managementService, String domainName, String login) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.login = login;
        // Cleared so a reused instance never reports the account of an earlier run.
        this.account = null;
        launch("account.load.message");
    }

    protected void execute() throws Exception {
        account = managementService.getAccount(domainName, login);
    }

    protected void onComplete() {
        listener.onAccountLoaded(this, account);
    }

    protected void onCancel() {
        listener.onCancelled(this);
    }
}
