package com.elrorio.inet.mft.subsystems.gui.domain.users.info;

/** Told when the user saves the account or gives up saving it. */
public interface AccountInfoEvents {

    void saveAccount(AccountInfoPanel panel);

    void onInfoCancelled(AccountInfoPanel panel);
}
