/*
 * Runs one service per domain for the descriptor types a subclass supports, driven by start and
 * stop requests arriving through the event registry. start stores the registry and registers for
 * both request types; dispose unregisters and disposes every running service. A start request
 * validates the descriptor, builds and starts the service, swaps it into the map keyed by domain
 * name and disposes the one it replaces. It then writes the descriptor to a data file named by
 * domain and subsystem type. Handlers that return false leave the request to other subsystems.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.StartServiceRequest;
import com.elrorio.inet.mft.StopServiceRequest;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;
import com.elrorio.util.ServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * A server component that runs, for each domain that starts one, the service built from a descriptor it supports,
 * and keeps the descriptors of those services in its data files.
 */
public abstract class AbstractSubsystem implements ManagedService<EventRegistry> {

    public static boolean halted;

    protected final Logger logger;
    protected EventRegistry eventRegistry;
    /**
     * Maps a domain name to its running descriptor and service; because the map is concurrent,
     * isRunning and getService can read it without holding this object's lock.
     */
    protected final Map<String, ServiceEntry> entries = new ConcurrentHashMap<String, ServiceEntry>();
    private final String type;
    private final DataFileStore store;

    protected AbstractSubsystem(String type, String name, DataFileStore store) {
        this.type = type;
        this.store = store;
        this.logger = Logger.getLogger(name);
    }

    protected abstract boolean supports(ServiceDescriptor descriptor);

    protected abstract ServiceDescriptor getDefaultDescriptor();

    protected abstract ManagedService<EventRegistry> serviceFor(ServiceDescriptor descriptor, EventRegistry registry) throws Exception;

    public synchronized void start(EventRegistry registry) throws Exception {
        eventRegistry = registry;
        actualStart();
    }

    public synchronized void dispose() {
        actualStop();
    }

    protected void actualStart() throws Exception {
        attach();
    }

    protected void actualStop() {
        detach();
        // Walks a copy of the names so each entry can be removed from the map while its service is
        // disposed.
        List<String> names = new ArrayList<String>(entries.keySet());
        for (String name : names)
            release(entries.remove(name).service);
    }

    protected void attach() {
        eventRegistry.register(this, StartServiceRequest.class);
        eventRegistry.register(this, StopServiceRequest.class);
    }

    protected void detach() {
        eventRegistry.unregister(this, StartServiceRequest.class);
        eventRegistry.unregister(this, StopServiceRequest.class);
    }

    /** Starts the domain's service from the descriptor when this subsystem supports it, in place of the one running. */
    public synchronized boolean handleStartServiceRequest(StartServiceRequest request, EventRegistry source) throws ServiceException {
        ServiceDescriptor descriptor = request.getDescriptor();
        if (!supports(descriptor))
            return false;
        // Stays null when validation or building fails, so the release in the catch block disposes
        // only a service that was actually built.
        ManagedService<EventRegistry> service = null;
        try {
            validate(request.getDomain(), descriptor);
            service = serviceFor(descriptor, request.getDomain());
            service.start(request.getDomain());
        } catch (Exception e) {
            release(service);
            throw new ServiceException(request, e);
        }
        // The new service replaces the old one in the map before the old one is disposed; a save
        // failure afterwards still leaves the new service running.
        ServiceEntry old = entries.put(request.getDomainName(), new ServiceEntry(descriptor, service));
        if (old != null)
            release(old.service);
        try {
            saveDescriptor(request.getDomainName(), descriptor);
        } catch (Exception e) {
            throw new ServiceException(request, e);
        }
        return true;
    }

    public synchronized boolean handleStopServiceRequest(StopServiceRequest request, EventRegistry source) {
        if (!supports(request.getDescriptor()))
            return false;
        // A stop for a domain with no running service is still accepted and returns true; the
        // saved descriptor file is left alone.
        ServiceEntry entry = entries.remove(request.getDomainName());
        if (entry != null)
            release(entry.service);
        return true;
    }

    public boolean isRunning(String name) {
        return entries.containsKey(name);
    }

    protected void validate(EventRegistry registry, ServiceDescriptor descriptor) throws Exception {
        if (!supports(descriptor))
            throw new IllegalArgumentException(descriptor.getClass().getName());
    }

    protected ManagedService<EventRegistry> getService(String name) throws ServiceException {
        ServiceEntry entry = entries.get(name);
        if (entry == null)
            throw new EntryNotFoundException(name);
        return entry.service;
    }

    /**
     * Swaps in the new descriptor while keeping the running service; nothing is written to the
     * data file here.
     */
    protected synchronized void updateDescriptor(String name, ServiceDescriptor descriptor) throws Exception {
        ServiceEntry entry = entries.get(name);
        if (entry == null)
            throw new EntryNotFoundException(name);
        entries.put(name, new ServiceEntry(descriptor, entry.service));
    }

    protected void saveDescriptor(String name, ServiceDescriptor descriptor) throws Exception {
        store.<ServiceDescriptor>createDataFile(name, type).write(descriptor);
    }

    /**
     * Accepts null so callers can pass a service that was never built.
     */
    protected void release(ManagedService<?> service) {
        if (service != null)
            service.dispose();
    }
}
