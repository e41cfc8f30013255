package com.elrorio.inet.mft;

import com.elrorio.inet.mft.monitor.DirectoryMonitor;

/** Asks the domain for its directory monitors: a MonitorsQuery, answered by its handler. */
public class DirectoryMonitorsRequest extends MonitorsQuery {

    public DirectoryMonitor[] getMonitors() {
        return monitors();
    }
}
