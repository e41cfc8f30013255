/*
 * Carries the whole updated monitor with its domain name; unlike the other monitor events it does
 * not extend DirectoryMonitorEvent, so it has no monitor name getter.
 */
package com.elrorio.inet.mft.monitor;

/** Published when a directory monitor is updated. */
public class DirectoryMonitorUpdatedEvent {

    private final String domainName;
    private final DirectoryMonitor monitor;

    public DirectoryMonitorUpdatedEvent(String domainName, DirectoryMonitor monitor) {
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
