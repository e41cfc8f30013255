package com.elrorio.inet.vfs;

/** What a web session's operations run as: the logged-in account and its virtual file system. */
public class OperationContext {
    public Account account;
    public VfsFileSystem fileSystem;
    /** The account's login. */
    public String username;
    /** Where a single sign-on account changes its password; null when the server itself keeps it. */
    public String changePasswordUrl;

    public OperationContext(Account account, VfsFileSystem fileSystem) {
        this.account = account;
        this.fileSystem = fileSystem;
        this.username = account.getLogin();
    }
}
