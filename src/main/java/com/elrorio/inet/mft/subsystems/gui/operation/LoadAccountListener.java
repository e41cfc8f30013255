package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.vfs.Account;

/** Told the account once loaded, or that loading failed or was cancelled. */
public interface LoadAccountListener {

    void onAccountLoaded(LoadAccountOperation handler, Account account);

    void onCancelled(LoadAccountOperation handler);
}
