package com.elrorio.inet.mft.common;

/** Published on a domain when a record is added to its log. */
public class LogUpdatedEvent {

    private final String line;
    private final boolean error;

    public LogUpdatedEvent(String line, boolean error) {
        this.line = line;
        this.error = error;
    }

    public String getLine() {
        return line;
    }

    public boolean isError() {
        return error;
    }
}
