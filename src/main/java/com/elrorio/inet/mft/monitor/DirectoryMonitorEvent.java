/*
 * Base of the events about a directory monitor, carrying the domain and monitor names that the
 * file, quota and deletion events pass up through their constructors.
 */
package com.elrorio.inet.mft.monitor;

/** An event about a directory monitor of a domain. */
public abstract class DirectoryMonitorEvent {

    private final String domainName;
    private final String monitorName;

    protected DirectoryMonitorEvent(String domainName, String monitorName) {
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
