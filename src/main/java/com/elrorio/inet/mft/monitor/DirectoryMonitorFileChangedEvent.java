package com.elrorio.inet.mft.monitor;

/** Published when a directory monitor finds a changed file. */
public class DirectoryMonitorFileChangedEvent extends DirectoryMonitorFileEvent {

    public DirectoryMonitorFileChangedEvent(String domainName, String monitorName, String path) {
        super(domainName, monitorName, path);
    }

}
