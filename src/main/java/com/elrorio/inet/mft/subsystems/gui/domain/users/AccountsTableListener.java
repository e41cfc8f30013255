package com.elrorio.inet.mft.subsystems.gui.domain.users;

/** Told when the user copies the listed accounts or closes the list. */
public interface AccountsTableListener {

    void onClipboardCopied(AccountsTableView view);

    void onClipboardCancelled(AccountsTableView view);
}
