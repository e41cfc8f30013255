/*
 * Fetches the transfer quota of one account in a domain. The public execute overload stores the
 * inputs and launches, and the no-argument execute makes the server call. onComplete passes the
 * quota to onQuotaLoaded. onOperationDone is reached through onCancel, which covers cancellation
 * and, through ServerOperation.onError, failures after the error dialog.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.management.common.AccountTransferQuota;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Loads the transfer quota of one account. */
public class LoadAccountQuotaOperation extends ServerOperation {

    private LoadAccountQuotaListener listener;
    private ManagementService managementService;
    private String domainName;
    private String accountName;
    private AccountTransferQuota quota;

    public static LoadAccountQuotaOperation create(Component owner) {
        return new LoadAccountQuotaOperation(owner);
    }

    private LoadAccountQuotaOperation(Component owner) {
        super(owner);
    }

    public void execute(LoadAccountQuotaListener listener, ManagementService managementService, String domainName, String accountName) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.accountName = accountName;
        // Reset so a reused instance cannot report a stale quota from an earlier account.
        this.quota = null;
        launch("quota.load.message");
    }

    protected void execute() throws Exception {
        quota = managementService.getAccountQuota(domainName, accountName);
    }

    protected void onComplete() {
        listener.onQuotaLoaded(this, quota);
    }

    protected void onCancel() {
        listener.onOperationDone(this);
    }
}
