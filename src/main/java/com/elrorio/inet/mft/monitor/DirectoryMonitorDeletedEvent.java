package com.elrorio.inet.mft.monitor;

/** Published when a directory monitor is deleted. */
public class DirectoryMonitorDeletedEvent extends DirectoryMonitorEvent {

    public DirectoryMonitorDeletedEvent(String domainName, String monitorName) {
        super(domainName, monitorName);
    }

}
