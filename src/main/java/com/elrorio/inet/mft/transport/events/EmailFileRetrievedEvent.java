package com.elrorio.inet.mft.transport.events;

/** Published when a file sent by email is retrieved. */
public class EmailFileRetrievedEvent {

    private final String path;

    public EmailFileRetrievedEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
