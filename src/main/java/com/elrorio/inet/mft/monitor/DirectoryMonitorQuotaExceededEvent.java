package com.elrorio.inet.mft.monitor;

/** Published when a monitored directory exceeds its quota. */
public class DirectoryMonitorQuotaExceededEvent extends DirectoryMonitorEvent {

    public DirectoryMonitorQuotaExceededEvent(String domainName, String monitorName) {
        super(domainName, monitorName);
    }

}
