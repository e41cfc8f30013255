package com.elrorio.inet.mft;

import com.elrorio.inet.mft.monitor.DirectoryMonitor;

/** Asks the domain for its directory monitors; the handler sets the answer. */
public class MonitorsQuery {

    private DirectoryMonitor[] monitors;

    public DirectoryMonitor[] monitors() {
        return monitors;
    }

    public void setMonitors(DirectoryMonitor[] monitors) {
        this.monitors = monitors;
    }
}
