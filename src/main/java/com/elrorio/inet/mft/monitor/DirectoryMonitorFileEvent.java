package com.elrorio.inet.mft.monitor;

/** An event about a file a directory monitor watches. */
public abstract class DirectoryMonitorFileEvent extends DirectoryMonitorEvent {

    private final String path;

    protected DirectoryMonitorFileEvent(String domainName, String monitorName, String path) {
        super(domainName, monitorName);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
