package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.monitor.DirectoryMonitorFileEvent;

/** Published when a monitored file reaches its age. */
public class DirectoryMonitorFileAgedEvent extends DirectoryMonitorFileEvent {

    public DirectoryMonitorFileAgedEvent(String domainName, String monitorName, String path) {
        super(domainName, monitorName, path);
    }

}
