/*
 * Shows one account's transfer quotas in a dialog. start stores the callback and the account name,
 * then runs the load operation. onQuotaLoaded fills the dialog's name and its three quota fields,
 * then shows the dialog. Both operation completion and dialog cancel report back through the
 * callback.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.management.common.AccountTransferQuota;
import com.elrorio.inet.mft.subsystems.gui.operation.LoadAccountQuotaListener;
import com.elrorio.inet.mft.subsystems.gui.operation.LoadAccountQuotaOperation;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Guard;

import java.awt.Component;

public class QuotaEditorPresenter implements QuotaViewListener, LoadAccountQuotaListener {

    public static QuotaEditorPresenter create(Component owner) {
        return new QuotaEditorPresenter(new AccountQuotaDialog(owner), LoadAccountQuotaOperation.create(owner));
    }

    private final AccountQuotaDialog view;
    private final LoadAccountQuotaOperation operation;

    /**
     * Both this field and accountName are set by start; only onCancel clears the account name.
     */
    private QuotaEditorCallback callback;

    private String accountName;

    public QuotaEditorPresenter(AccountQuotaDialog view, LoadAccountQuotaOperation operation) {
        Guard.notNull(view);
        this.view = view;
        Guard.notNull(operation);
        this.operation = operation;
    }

    /**
     * Only the callback and account name are checked for null; the service and domain go straight
     * to the operation unchecked.
     */
    public void start(QuotaEditorCallback callback, ManagementService service, String domain, String accountName) {
        Guard.notNull(callback);
        this.callback = callback;
        Guard.notNull(accountName);
        this.accountName = accountName;
        operation.execute(this, service, domain, accountName);
    }

    @Override
    public void onQuotaLoaded(LoadAccountQuotaOperation operation, AccountTransferQuota quota) {
        view.setAccountName(accountName);
        // A null quota object does not fail: it sets all three quota fields to null.
        view.setDownloadsQuota(quota != null ? quota.getDownloadsQuota() : null);
        view.setUploadsQuota(quota != null ? quota.getUploadsQuota() : null);
        view.setTransfersQuota(quota != null ? quota.getTransfersQuota() : null);
        view.show(this);
    }

    @Override
    public void onOperationDone(LoadAccountQuotaOperation source) {
        // Unlike onCancel, this reports without closing the dialog or clearing the account name.
        callback.onResult(this);
    }

    @Override
    public void onCancel(AccountQuotaDialog view) {
        // The dialog is closed and the name cleared before the callback runs, so the owner sees a
        // finished presenter.
        this.view.close();
        clearAccountName();
        callback.onResult(this);
    }

    private void clearAccountName() {
        accountName = null;
    }
}
