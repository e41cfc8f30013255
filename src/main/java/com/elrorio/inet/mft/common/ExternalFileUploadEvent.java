package com.elrorio.inet.mft.common;

/** Published when an external file upload completes. */
public class ExternalFileUploadEvent {

    private final String path;

    public ExternalFileUploadEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
