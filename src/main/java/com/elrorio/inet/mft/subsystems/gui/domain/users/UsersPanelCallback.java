package com.elrorio.inet.mft.subsystems.gui.domain.users;

/**
 * Told when an AccountsListPresenter has closed its view and reset itself.
 */
public interface UsersPanelCallback {

    void onClosed(AccountsListPresenter presenter);
}
