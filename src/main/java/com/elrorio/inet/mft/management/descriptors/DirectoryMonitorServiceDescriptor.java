package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.mft.monitor.DirectoryMonitor;

/** Describes the directory monitor service of a domain: its monitors. */
public class DirectoryMonitorServiceDescriptor extends ServiceDescriptor {

    private DirectoryMonitor[] monitors;

    public DirectoryMonitor[] getMonitors() {
        return monitors;
    }

    public void setMonitors(DirectoryMonitor[] monitors) {
        this.monitors = monitors;
    }
}
