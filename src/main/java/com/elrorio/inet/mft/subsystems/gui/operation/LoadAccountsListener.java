package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.vfs.Account;

/** Told the accounts of a domain once loaded, or that loading ended without them. */
public interface LoadAccountsListener {

    void onAccountsLoaded(LoadAccountsOperation operation, Account[] accounts);

    void onAccountsLoadCancelled(LoadAccountsOperation operation);
}
