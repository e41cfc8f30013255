package com.elrorio.inet.vfs;

/** Published before an account is allowed to download a file; a handler that throws refuses the download. */
public class DownloadRequestEvent {

    private final Account account;
    private final VfsFile file;

    public DownloadRequestEvent(Account account, VfsFile file) {
        this.account = account;
        this.file = file;
    }

    public Account getAccount() {
        return account;
    }

    public VfsFile getFile() {
        return file;
    }
}
