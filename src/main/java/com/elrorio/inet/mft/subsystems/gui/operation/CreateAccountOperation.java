/*
 * Stores a new account in a domain through a ManagementService as a ServerOperation. The public
 * execute records its arguments and launches with a message key, the protected execute makes the
 * server call, and onComplete or onCancel report to the listener.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.Account;

import java.awt.Component;

/** Stores a new account in a domain. */
public class CreateAccountOperation extends ServerOperation {

    private CreateAccountListener listener;
    private ManagementService managementService;
    private String domainName;
    private Account account;

    public static CreateAccountOperation create(Component owner) {
        return new CreateAccountOperation(owner);
    }

    private CreateAccountOperation(Component owner) {
        super(owner);
    }

    /**
     * Overloads the protected execute, which is the one that performs the server call.
     */
    public void execute(CreateAccountListener listener, ManagementService managementService, String domainName, Account account) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.account = account;
        launch("account.create.message");
    }

    protected void execute() throws Exception {
        // The same storeAccount call that AccountSaver makes; only the message key and the
        // listener differ.
        managementService.storeAccount(domainName, account);
    }

    protected void onComplete() {
        listener.onAccountCreated(this, account);
    }

    protected void onCancel() {
        listener.onOperationDone(this);
    }
}
