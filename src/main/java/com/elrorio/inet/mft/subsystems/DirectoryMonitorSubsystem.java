/*
 * Keeps the directory monitors of each running domain polling on a shared job queue, and answers
 * settings-change events by running one task per event on the calling thread. A domain's start
 * event creates its map of monitors by name and starts each stored monitor; its stop event removes
 * that map and unschedules every job in it. Because start does nothing for a domain without a map,
 * monitors stored while their domain is stopped are only kept in the store. Store requests are
 * checked, handed to an update task and published; delete requests remove the monitor from the
 * store, stop it and publish.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.DeleteMonitorRequest;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.RunMonitorRequest;
import com.elrorio.inet.mft.StoreMonitorRequest;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.common.DomainStartedEvent;
import com.elrorio.inet.mft.common.DomainStoppedEvent;
import com.elrorio.inet.mft.events.DocumentViewerConfigurationChangedEvent;
import com.elrorio.inet.mft.events.KeystoreChangedEvent;
import com.elrorio.inet.mft.events.ManagementAccessServiceConfigurationChangedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.inet.mft.monitor.DirectoryMonitorDeletedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorUpdatedEvent;
import com.elrorio.inet.mft.security.IPAccessRulesUpdatedEvent;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.ErrorCode;
import com.elrorio.util.Guard;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Saves the server's settings as they change and keeps each domain's directory monitors, polling them while the domain runs.
 */
public class DirectoryMonitorSubsystem {

    private static final Logger LOG = Logger.getLogger(DirectoryMonitorSubsystem.class.getName());
    private static final long DEFAULT_PERIOD = 5000;

    final ServerApplication config;
    final MonitorStore monitorStore;
    private final DomainService domainService;
    /**
     * One scheduler for the monitors of all domains: start adds each monitor with its period,
     * while stop and domain shutdown remove it.
     */
    private final ScheduledJobs jobs = new ScheduledJobs(DirectoryMonitorSubsystem.class.getName(), 100);
    /**
     * Domain name to its running monitors keyed by monitor name; a domain has an entry from its
     * start event until its stop event, and start and run use that entry to tell whether it runs.
     */
    private final Map<String, Map<String, FolderMonitor>> running = new ConcurrentHashMap<String, Map<String, FolderMonitor>>();

    /** Takes the server's domain service, which is to be set by then. */
    public DirectoryMonitorSubsystem(ServerApplication config) {
        this.config = config;
        this.domainService = config.getManagementParameters().domainService;
        // Checked here, before the monitor store is built on it.
        Guard.notNull(domainService);
        this.monitorStore = new MonitorStore(domainService);
    }

    public void handleDomainStartedEvent(DomainStartedEvent event, EventRegistry source) throws ServiceException {
        // The empty map goes in before the loop, since start returns without scheduling anything
        // for a domain that has none.
        running.put(event.getDomainName(), new ConcurrentHashMap<String, FolderMonitor>());
        for (DirectoryMonitor monitor : monitorStore.items(event.getDomainName()))
            start(event.getDomainName(), monitor);
    }

    public void handleDomainStoppedEvent(DomainStoppedEvent event, EventRegistry source) {
        // Removing the map first makes later starts for this domain do nothing; its monitors are
        // unscheduled, not polled once more.
        Map<String, FolderMonitor> monitors = running.remove(event.getDomainName());
        if (monitors != null) {
            for (FolderMonitor monitor : monitors.values())
                jobs.remove(monitor);
        }
    }

    /** Refuses a monitor without a name or without an existing folder. */
    public boolean handleStoreMonitorRequest(StoreMonitorRequest request, EventRegistry source) throws ServiceException {
        DirectoryMonitor monitor = request.getMonitor();
        // A name of only blanks, such as "  ", counts as missing after trim.
        if (monitor == null || monitor.getName() == null || monitor.getName().trim().length() == 0)
            throw new ServiceException(ErrorCode.OPERATION_NOT_ALLOWED, "a directory monitor needs a name");
        // The folder must exist when the monitor is stored; a folder that vanishes later only
        // makes its polls fail.
        if (monitor.getPathname() == null || !new File(monitor.getPathname()).isDirectory())
            throw new ServiceException(ErrorCode.OPERATION_NOT_ALLOWED, "directory monitor " + monitor.getName()
                    + ": no folder " + monitor.getPathname());
        DirectoryMonitorUpdatedEvent event = new DirectoryMonitorUpdatedEvent(request.getDomainName(), monitor);
        Domain domain = domainService.domainFor(request.getDomainName());
        // The update task runs on this thread, so the event is published only after it returns.
        new MonitorUpdateTask(this, event).run();
        domain.publish(event);
        return true;
    }

    public boolean handleDeleteMonitorRequest(DeleteMonitorRequest request, EventRegistry source) throws ServiceException, IOException {
        // The store deletion comes first: if it throws, the monitor keeps polling and no deleted
        // event goes out.
        monitorStore.delete(request.getDomainName(), request.getMonitorId(), request);
        stop(request.getDomainName(), request.getMonitorId());
        notifyMonitorsChanged();
        domainService.domainFor(request.getDomainName()).publish(new DirectoryMonitorDeletedEvent(request.getDomainName(), request.getMonitorId()));
        return true;
    }

    DirectoryMonitor[] monitors(String domainName) throws ServiceException {
        List<DirectoryMonitor> monitors = monitorStore.items(domainName);
        return monitors.toArray(new DirectoryMonitor[monitors.size()]);
    }

    /** Polls a monitor of a running domain now. */
    void run(String domainName, RunMonitorRequest request) throws ServiceException {
        // A domain with no entry in running is refused; a running domain without this monitor
        // gives EntryNotFoundException.
        Map<String, FolderMonitor> monitors = running.get(domainName);
        if (monitors == null)
            throw new ServiceException(ErrorCode.OPERATION_NOT_ALLOWED, "domain " + domainName + " is not running");
        FolderMonitor monitor = monitors.get(request.getMonitorId());
        if (monitor == null)
            throw new EntryNotFoundException(request);
        // The poll runs on the caller's thread next to the scheduled ones; FolderMonitor.run logs
        // its own failures instead of throwing them.
        monitor.run();
    }

    /** Polls the monitor anew from now on when its domain runs. */
    static void updateMonitor(DirectoryMonitorSubsystem subsystem, DirectoryMonitorUpdatedEvent event) throws ServiceException {
        // Stopping by name before starting replaces a running monitor of that name; for a stopped
        // domain both calls do nothing.
        subsystem.stop(event.getDomainName(), event.getMonitor().getName());
        subsystem.start(event.getDomainName(), event.getMonitor());
    }

    static void logError(DirectoryMonitorSubsystem subsystem, Exception e) {
        LOG.log(Level.SEVERE, "directory monitor not updated", e);
    }

    void notifyMonitorsChanged() {
        LOG.fine("directory monitors changed");
    }

    private void start(String domainName, DirectoryMonitor monitor) throws ServiceException {
        Map<String, FolderMonitor> monitors = running.get(domainName);
        if (monitors == null)
            return;
        // The first poll runs at once, before scheduling, so it records the folder as it stands
        // and later polls report only what changed after the monitor started.
        FolderMonitor folder = new FolderMonitor(domainService.domainFor(domainName), monitor);
        folder.run();
        monitors.put(monitor.getName(), folder);
        Long period = monitor.getLatencyPeriod();
        // A missing or non-positive latency period falls back to DEFAULT_PERIOD: null or 0 gives
        // 5000, while 2000 stays 2000.
        jobs.add(folder, period != null && period > 0 ? period : DEFAULT_PERIOD);
    }

    private void stop(String domainName, String monitorName) {
        Map<String, FolderMonitor> monitors = running.get(domainName);
        // An unknown domain or monitor name leaves nothing to unschedule.
        FolderMonitor folder = monitors == null ? null : monitors.remove(monitorName);
        if (folder != null)
            jobs.remove(folder);
    }

    /**
     * This and the next three handlers each run their task to completion on the calling thread and
     * always answer true.
     */
    public boolean handleKeystoreChangedEvent(KeystoreChangedEvent event, EventRegistry source) {
        new KeystoreChangedTask(this, event).run();
        return true;
    }

    public boolean handleIPAccessRulesUpdatedEvent(IPAccessRulesUpdatedEvent event, EventRegistry source) {
        new IPAccessRulesUpdatedTask(this, event).run();
        return true;
    }

    public boolean handleDocumentViewerConfigurationChangedEvent(DocumentViewerConfigurationChangedEvent event, EventRegistry source) {
        new DocumentViewerConfigurationTask(this, event).run();
        return true;
    }

    public boolean handleManagementAccessServiceConfigurationChangedEvent(ManagementAccessServiceConfigurationChangedEvent event,
                                                                          EventRegistry source) {
        new ManagementAccessConfigurationTask(this, event).run();
        return true;
    }

    void logPersisting(Object event) {
        LOG.fine("saving after " + event.getClass().getSimpleName());
    }

    void persist() throws IOException {
        // Writes all of the server's configurations through the application; an IOException goes
        // back to the caller.
        config.saveConfigurations();
    }

    void reportFailure(Exception e) {
        LOG.log(Level.SEVERE, "settings not saved", e);
    }
}
