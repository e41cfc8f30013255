package com.elrorio.inet.mft.transport.events;

/** Published when a directory is deleted. */
public class DirectoryDeleteEvent {

    private final String path;

    public DirectoryDeleteEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
