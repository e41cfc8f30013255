package com.elrorio.inet.mft.subsystems.gui.operation;

/** Told the login once the server removed the account, or that removing failed or was cancelled. */
public interface RemoveAccountListener {

    void onAccountRemoved(RemoveAccountOperation operation, String login);

    void onAccountRemoveCancelled(RemoveAccountOperation operation);
}
