package com.elrorio.inet.mft.monitor;

/** Published when a directory monitor is deleted. */
public class DirectoryMonitorDeletedEvent {

    private final String domainName;
    private final String monitorName;

    public DirectoryMonitorDeletedEvent(String domainName, String monitorName) {
        this.domainName = domainName;
        this.monitorName = monitorName;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getMonitorName() {
        return monitorName;
    }

}
