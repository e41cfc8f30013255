package com.elrorio.inet.vfs;

import java.util.function.Function;

/** The operation context of a logged-in account, which opens its file system again when the account changes. */
public class AccountSession extends OperationContext {
    private final Function<Account, VfsFileSystem> fileSystems;

    public AccountSession(Account account, Function<Account, VfsFileSystem> fileSystems) {
        super(account, fileSystems.apply(account));
        this.fileSystems = fileSystems;
    }

    public void refresh() {
        fileSystem = fileSystems.apply(account);
    }
}
