package com.elrorio.inet.mft.common;

/** Published on a domain when its log file is rotated. */
public class LogRotatedEvent {

    private final String fileName;

    public LogRotatedEvent(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
