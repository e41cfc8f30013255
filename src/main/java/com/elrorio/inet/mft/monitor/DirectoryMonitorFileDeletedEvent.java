package com.elrorio.inet.mft.monitor;

/** Published when a directory monitor finds a deleted file. */
public class DirectoryMonitorFileDeletedEvent extends DirectoryMonitorFileEvent {

    public DirectoryMonitorFileDeletedEvent(String domainName, String monitorName, String path) {
        super(domainName, monitorName, path);
    }

}
