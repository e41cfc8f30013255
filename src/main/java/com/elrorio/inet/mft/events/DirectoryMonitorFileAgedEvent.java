package com.elrorio.inet.mft.events;

/** Published when a monitored file reaches its age. */
public class DirectoryMonitorFileAgedEvent {

    private final String domainName;
    private final String monitorName;
    private final String path;

    public DirectoryMonitorFileAgedEvent(String domainName, String monitorName, String path) {
        this.domainName = domainName;
        this.monitorName = monitorName;
        this.path = path;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getPath() {
        return path;
    }

}
