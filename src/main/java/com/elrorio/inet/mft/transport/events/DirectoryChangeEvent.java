package com.elrorio.inet.mft.transport.events;

/** Published when a user changes the current directory. */
public class DirectoryChangeEvent {

    private final String path;

    public DirectoryChangeEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
