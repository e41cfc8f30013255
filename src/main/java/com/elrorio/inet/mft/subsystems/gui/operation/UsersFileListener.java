package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.AccountInfo;

import java.util.List;

/** Told the domain's accounts once an export or import is done, or that it failed. */
public interface UsersFileListener {

    void onUsersStored(UsersFileOperation operation, List<AccountInfo> accounts);

    void onUsersUnchanged(UsersFileOperation operation);
}
