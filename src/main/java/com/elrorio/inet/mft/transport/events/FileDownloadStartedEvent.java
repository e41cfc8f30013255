package com.elrorio.inet.mft.transport.events;

/** Published when a file download starts. */
public class FileDownloadStartedEvent {

    private final String path;

    public FileDownloadStartedEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
