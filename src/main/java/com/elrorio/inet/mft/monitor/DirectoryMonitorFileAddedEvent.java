package com.elrorio.inet.mft.monitor;

/** Published when a directory monitor finds a new file. */
public class DirectoryMonitorFileAddedEvent extends DirectoryMonitorFileEvent {

    public DirectoryMonitorFileAddedEvent(String domainName, String monitorName, String path) {
        super(domainName, monitorName, path);
    }

}
