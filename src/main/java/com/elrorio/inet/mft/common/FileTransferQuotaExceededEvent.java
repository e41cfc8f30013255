package com.elrorio.inet.mft.common;

/** Published when an account exceeds its transfer quota. */
public class FileTransferQuotaExceededEvent {

    private final String username;

    public FileTransferQuotaExceededEvent(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

}
