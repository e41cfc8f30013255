package com.elrorio.inet.mft.common;

/** Published when an account exceeds its download quota. */
public class FileDownloadQuotaExceededEvent {

    private final String username;

    public FileDownloadQuotaExceededEvent(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

}
