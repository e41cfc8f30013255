package com.elrorio.inet.mft;

import com.elrorio.inet.mft.monitor.DirectoryMonitor;

/** Adds or replaces a directory monitor of a domain. */
public class StoreMonitorRequest {
    private final String domainName;
    private final DirectoryMonitor monitor;

    public StoreMonitorRequest(String domainName, DirectoryMonitor monitor) {
        this.domainName = domainName;
        this.monitor = monitor;
    }

    public String getDomainName() {
        return domainName;
    }

    public DirectoryMonitor getMonitor() {
        return monitor;
    }
}
