package com.elrorio.inet.mft.transport.events;

/** Published when a file is deleted. */
public class FileDeleteEvent {

    private final String path;

    public FileDeleteEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
