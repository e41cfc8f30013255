/*
 * Deletes one account, given by domain and login, on the server. execute with arguments stores the
 * inputs and launches with the remove message, and the no-argument execute calls deleteAccount.
 * onComplete reports the login to onAccountRemoved. onCancel, also reached after
 * ServerOperation.onError shows a failure, calls onAccountRemoveCancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Removes an account from a domain. */
public class RemoveAccountOperation extends ServerOperation {

    private RemoveAccountListener listener;
    private ManagementService managementService;
    private String domainName;
    private String login;

    public static RemoveAccountOperation create(Component owner) {
        return new RemoveAccountOperation(owner);
    }

    private RemoveAccountOperation(Component owner) {
        super(owner);
    }

    public void execute(RemoveAccountListener listener, ManagementService managementService, String domainName, String login) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.login = login;
        launch("account.remove.message");
    }

    protected void execute() throws Exception {
        managementService.deleteAccount(domainName, login);
    }

    protected void onComplete() {
        // Echoes the login so the listener knows which account is gone.
        listener.onAccountRemoved(this, login);
    }

    protected void onCancel() {
        listener.onAccountRemoveCancelled(this);
    }
}
