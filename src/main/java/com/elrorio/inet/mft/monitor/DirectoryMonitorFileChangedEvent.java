package com.elrorio.inet.mft.monitor;

/** Published when a directory monitor finds a changed file. */
public class DirectoryMonitorFileChangedEvent {

    private final String domainName;
    private final String monitorName;
    private final String path;

    public DirectoryMonitorFileChangedEvent(String domainName, String monitorName, String path) {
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
