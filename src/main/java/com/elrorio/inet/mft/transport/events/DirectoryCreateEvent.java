package com.elrorio.inet.mft.transport.events;

/** Published when a directory is created. */
public class DirectoryCreateEvent {

    private final String path;

    public DirectoryCreateEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
