package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.vfs.Account;

/** Told the account once the server stored it, or that saving failed or was cancelled. */
public interface AccountSaveEvents {

    void onAccountSaved(AccountSaver saver, Account account);

    void onAccountCancelled(AccountSaver saver);
}
