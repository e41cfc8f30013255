package com.elrorio.inet.mft.subsystems.gui.domain.users;

/**
 * Two notifications, each carrying the UserPanel that was added or removed.
 */
public interface UserChangeCallback {
    void onUserAdded(UserPanel panel);

    void onUserRemoved(UserPanel panel);
}
