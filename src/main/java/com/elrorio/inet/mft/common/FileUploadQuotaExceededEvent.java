package com.elrorio.inet.mft.common;

/** Published when an account exceeds its upload quota. */
public class FileUploadQuotaExceededEvent {

    private final String username;

    public FileUploadQuotaExceededEvent(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

}
