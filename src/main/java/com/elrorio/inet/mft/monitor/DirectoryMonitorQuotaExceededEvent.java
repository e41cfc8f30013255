package com.elrorio.inet.mft.monitor;

/** Published when a monitored directory exceeds its quota. */
public class DirectoryMonitorQuotaExceededEvent {

    private final String domainName;
    private final String monitorName;

    public DirectoryMonitorQuotaExceededEvent(String domainName, String monitorName) {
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
