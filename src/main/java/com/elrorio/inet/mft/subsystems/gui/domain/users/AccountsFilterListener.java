package com.elrorio.inet.mft.subsystems.gui.domain.users;

/** Told when the user asks to list the accounts with the filter entered, or cancels. */
public interface AccountsFilterListener {

    void onViewOpened(AccountsFilterDialog view);

    void onViewCancelled(AccountsFilterDialog view);
}
