package com.elrorio.inet.mft.transport.events;

/** Published when a file download completes. */
public class FileDownloadEvent {

    private final String path;

    public FileDownloadEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
