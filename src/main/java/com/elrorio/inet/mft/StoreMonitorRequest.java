package com.elrorio.inet.mft;

import com.elrorio.inet.mft.monitor.DirectoryMonitor;

/** Adds or replaces a directory monitor of a domain. */
public class StoreMonitorRequest extends DomainItemRequest<DirectoryMonitor> {
    public StoreMonitorRequest(String domainName, DirectoryMonitor monitor) {
        super(domainName, monitor);
    }

    public DirectoryMonitor getMonitor() {
        return getItem();
    }
}
