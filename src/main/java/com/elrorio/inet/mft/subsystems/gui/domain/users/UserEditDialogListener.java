package com.elrorio.inet.mft.subsystems.gui.domain.users;

/** Told when the user confirms or cancels the new-account dialog. */
public interface UserEditDialogListener {

    void onDialogConfirmed(UserEditDialog dialog);

    void onDialogCancelled(UserEditDialog dialog);
}
