package com.elrorio.inet.mft.transport.events;

/** Published when a file is sent by email. */
public class EmailFileSentEvent {

    private final String path;

    public EmailFileSentEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
