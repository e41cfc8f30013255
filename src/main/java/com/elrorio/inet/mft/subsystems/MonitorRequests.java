/*
 * Handles two domain requests by passing them to the directory monitor subsystem along with the
 * name of the registry the request came in on.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.MonitorsQuery;
import com.elrorio.inet.mft.RunMonitorRequest;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/** Answers a domain's directory monitors and polls one of them now, on the domain's registry. */
public class MonitorRequests {

    private final DirectoryMonitorSubsystem monitors;

    public MonitorRequests(DirectoryMonitorSubsystem monitors) {
        this.monitors = monitors;
    }

    public boolean handleMonitorsQuery(MonitorsQuery query, EventRegistry domain) throws ServiceException {
        // The registry argument must be a Domain; any other registry fails the cast with a
        // ClassCastException.
        query.setMonitors(monitors.monitors(((Domain) domain).getName()));
        return true;
    }

    public boolean handleRunMonitorRequest(RunMonitorRequest request, EventRegistry domain) throws ServiceException {
        monitors.run(((Domain) domain).getName(), request);
        return true;
    }
}
