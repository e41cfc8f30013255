package com.elrorio.inet.mft.subsystems.gui.domain.users;

/** Told when the user asks to change the password, to undo the changes of the general tab, or to close. */
public interface UserManagementViewListener {

    void reloadAccount(UserManagementView view);

    void refreshInfo(UserManagementView view);

    void close(UserManagementView view);
}
