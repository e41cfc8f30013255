package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.AccountInfo;

/** Told when the new-account flow ends, with the created account if there is one. */
public interface UserEditCallback {

    void onClosed(UserEditPresenter presenter);

    void onAccountCreated(UserEditPresenter presenter, AccountInfo account);
}
