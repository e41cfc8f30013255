package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.vfs.Account;

/** Told the account once loaded, or that loading failed or was cancelled. */
public interface OperationEvents {

    void onAccountLoaded(OperationsHandler handler, Account account);

    void onCancelled(OperationsHandler handler);
}
