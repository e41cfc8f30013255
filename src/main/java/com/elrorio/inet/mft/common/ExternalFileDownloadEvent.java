package com.elrorio.inet.mft.common;

/** Published when an external file download completes. */
public class ExternalFileDownloadEvent {

    private final String path;

    public ExternalFileDownloadEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
