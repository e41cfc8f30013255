package com.elrorio.inet.mft.transport.events;

/** Published when a file upload completes. */
public class FileUploadEvent {

    private final String path;

    public FileUploadEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
