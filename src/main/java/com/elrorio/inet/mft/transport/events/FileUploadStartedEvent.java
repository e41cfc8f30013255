package com.elrorio.inet.mft.transport.events;

/** Published when a file upload starts. */
public class FileUploadStartedEvent {

    private final String path;

    public FileUploadStartedEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
