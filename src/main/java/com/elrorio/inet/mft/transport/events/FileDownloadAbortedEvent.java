package com.elrorio.inet.mft.transport.events;

/** Published when a file download is aborted. */
public class FileDownloadAbortedEvent {

    private final String path;

    public FileDownloadAbortedEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
