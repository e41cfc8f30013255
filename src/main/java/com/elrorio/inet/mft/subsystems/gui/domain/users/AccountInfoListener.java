/*
 * Callback interface through which a UserManagementController reports that an account was closed
 * or that an account's info was updated.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.AccountInfo;

public interface AccountInfoListener {

    void accountClosed(UserManagementController source);

    void accountUpdated(UserManagementController source, AccountInfo info);
}
