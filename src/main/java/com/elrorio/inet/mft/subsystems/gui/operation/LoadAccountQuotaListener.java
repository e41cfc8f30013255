package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.management.common.AccountTransferQuota;

/** Told an account's transfer quota once loaded, or that loading failed or was cancelled. */
public interface LoadAccountQuotaListener {

    void onQuotaLoaded(LoadAccountQuotaOperation operation, AccountTransferQuota quota);

    void onOperationDone(LoadAccountQuotaOperation operation);
}
