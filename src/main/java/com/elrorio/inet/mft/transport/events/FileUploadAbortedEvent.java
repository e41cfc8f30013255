package com.elrorio.inet.mft.transport.events;

/** Published when a file upload is aborted. */
public class FileUploadAbortedEvent {

    private final String path;

    public FileUploadAbortedEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
