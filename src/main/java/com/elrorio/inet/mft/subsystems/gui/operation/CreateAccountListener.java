package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.vfs.Account;

/** Told the account once the server stored it, or that storing failed or was cancelled. */
public interface CreateAccountListener {

    void onAccountCreated(CreateAccountOperation operation, Account account);

    void onOperationDone(CreateAccountOperation operation);
}
