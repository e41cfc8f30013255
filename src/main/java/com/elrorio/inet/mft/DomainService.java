/*
 * Keeps the server's domains under their names in three collections: a Domain registry, its
 * DomainDescriptor and a running set. Each registry gets the account store and the shared domain
 * handlers. Every change to a descriptor ends in save(), which stores a copy of the descriptor map
 * through the application under one key, and loadDomains rebuilds the domains from that saved map.
 * Starting and stopping a domain publishes DomainStartedEvent or DomainStoppedEvent on the server
 * context. Most methods synchronize on this service, so the collections change together.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.common.DomainStartedEvent;
import com.elrorio.inet.mft.datastore.AccountStore;
import com.elrorio.inet.mft.common.DomainStoppedEvent;
import com.elrorio.inet.mft.events.ServiceEvent;
import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.SubsystemConfig;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Guard;
import com.elrorio.util.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The domains of the server: each one's registry, descriptor and run state, kept in the server's saved configuration.
 */
public class DomainService {

    /**
     * The class's fully qualified name, so loadDomains and save read and write the same
     * configuration entry.
     */
    private static final String DOMAINS_KEY = DomainService.class.getName();

    private final ServerApplication application;
    private final EventRegistry context;
    private final AccountStore accountStore;
    private final List<Object> domainHandlers;
    /**
     * The domains and descriptors maps are keyed by the same names. LinkedHashMap keeps insertion
     * order, so domains() and the saved map list domains in the order they were added.
     */
    private final Map<String, Domain> domains = new LinkedHashMap<String, Domain>();
    private final LinkedHashMap<String, DomainDescriptor> descriptors = new LinkedHashMap<String, DomainDescriptor>();
    /**
     * Names of started domains. The add and remove results are used, so a repeated start or stop
     * changes nothing.
     */
    private final Set<String> running = new HashSet<String>();

    /**
     * @param domainHandlers handlers each domain's registry takes, besides the account store
     */
    public DomainService(ServerApplication application, EventRegistry context, AccountStore accountStore, List<Object> domainHandlers) {
        // Only application and context are checked here; accountStore and domainHandlers are
        // stored as given.
        Guard.notNull(application);
        Guard.notNull(context);
        this.application = application;
        this.context = context;
        this.accountStore = accountStore;
        this.domainHandlers = domainHandlers;
    }

    /** Creates the saved domains, once the domain handlers are all there. */
    @SuppressWarnings("unchecked")
    public synchronized void loadDomains() {
        // The map is null when nothing was saved, and then no domain is created. Saved descriptors
        // go through addDomain directly, so the domain limit in newDomainFor is not applied.
        Map<String, DomainDescriptor> saved = (Map<String, DomainDescriptor>) application.getConfiguration(DOMAINS_KEY);
        if (saved != null) {
            for (DomainDescriptor descriptor : saved.values())
                addDomain(descriptor);
        }
    }

    public synchronized Collection<Domain> domains() {
        // Returns a copy of the collection, so callers can iterate without holding this lock; the
        // Domain objects inside are shared.
        return new ArrayList<Domain>(domains.values());
    }

    public synchronized Domain domainFor(String name) throws DomainNotFoundException {
        Domain domain = domains.get(name);
        if (domain == null)
            throw new DomainNotFoundException(name);
        return domain;
    }

    public void assertDomainExists(String name) throws DomainNotFoundException {
        // Called only for the exception it throws.
        domainFor(name);
    }

    public synchronized DomainDescriptor descriptorFor(String name) throws DomainNotFoundException {
        // domainFor runs first, so an unknown name throws instead of returning null.
        domainFor(name);
        return descriptors.get(name);
    }

    /** Creates the domain the descriptor names, or replaces its services and configurations. */
    public synchronized void newDomainFor(DomainDescriptor descriptor) throws ServiceException, IOException {
        Guard.notNull(descriptor);
        Domain domain = domains.get(descriptor.getName());
        if (domain == null) {
            // With no edition the limit is 0 and no new domain can be created. With a maximum of 3
            // and three domains already present, a fourth throws. Updating an existing domain is
            // never limited.
            if (domains.size() >= domainLimit())
                throw new DomainNotAllowedException(descriptor.getName());
            addDomain(descriptor);
        } else {
            // For an existing domain the descriptor is replaced as a whole and the description is
            // copied over. The registered handlers stay as they are.
            domain.setDescription(descriptor.getDescription());
            descriptors.put(descriptor.getName(), descriptor);
        }
        save();
    }

    public synchronized void deleteDomain(String name) throws ServiceException, IOException {
        Domain domain = domainFor(name);
        // The stop event is published only when the domain was running, and before the domain is
        // taken out of the maps.
        if (running.remove(name))
            context.publish(new DomainStoppedEvent(name));
        domains.remove(name);
        descriptors.remove(name);
        // Undoes the registrations made in addDomain, for the same handler instances.
        domain.unregisterHandler(accountStore);
        for (Object handler : domainHandlers)
            domain.unregisterHandler(handler);
        accountStore.removeDomain(name);
        save();
    }

    public synchronized void setDomainDescription(String name, String description) throws ServiceException, IOException {
        domainFor(name).setDescription(description);
        // domainFor has already thrown for an unknown name, so old is not null. The old descriptor
        // is left unchanged and replaced by a copy.
        DomainDescriptor old = descriptors.get(name);
        descriptors.put(name, copy(old, description));
        save();
    }

    public void startDomain(String name) throws ServiceException {
        Domain domain = domainFor(name);
        // Only the state change is locked; logging and publishing happen outside the lock.
        // Starting clears paused even when the domain is already running, and in that case it
        // returns without logging or publishing.
        synchronized (this) {
            domain.setPaused(false);
            if (!running.add(name))
                return;
        }
        domain.getLog().log("domain started");
        context.publish(new DomainStartedEvent(name));
    }

    public void stopDomain(String name) throws ServiceException {
        Domain domain = domainFor(name);
        synchronized (this) {
            // Stopping also clears paused, so a stopped domain does not stay marked as paused.
            domain.setPaused(false);
            if (!running.remove(name))
                return;
        }
        domain.getLog().log("domain stopped");
        context.publish(new DomainStoppedEvent(name));
    }

    public synchronized void pauseDomain(String name) throws DomainNotFoundException {
        Domain domain = domainFor(name);
        // Pausing takes effect only on a running domain. For a stopped one, paused is set to false
        // and the log says so.
        boolean paused = running.contains(name);
        domain.setPaused(paused);
        domain.getLog().log(paused ? "domain paused" : "domain not running, not paused");
    }

    public synchronized void resumeDomain(String name) throws DomainNotFoundException {
        Domain domain = domainFor(name);
        // Clears paused and logs, whether or not the domain was paused or running.
        domain.setPaused(false);
        domain.getLog().log("domain resumed");
    }

    public synchronized boolean isRunning(String name) {
        return running.contains(name);
    }

    public DomainsAutoStart getDomainsAutoStart() {
        // When nothing is stored, an empty default instance is returned and nothing is saved.
        DomainsAutoStart autoStart = application.getConfiguration(DomainsAutoStart.class);
        return autoStart == null ? new DomainsAutoStart() : autoStart;
    }

    public void setDomainsAutoStart(DomainsAutoStart autoStart) throws IOException {
        // Stored through the application by type, apart from the domain descriptor map.
        application.storeConfiguration(autoStart);
    }

    /** Starts the domains that are to start with the server. */
    public void startAutoStartDomains() throws ServiceException {
        // Names with no matching domain are skipped, and domains that are already running are left
        // as they are by startDomain.
        for (String name : getDomainsAutoStart().getDomainNames()) {
            if (domains.containsKey(name))
                startDomain(name);
        }
    }

    public boolean handleDomainServicesQuery(DomainServicesQuery query, EventRegistry source) throws DomainNotFoundException {
        // The descriptor's arrays are handed to the query as they are held, without copying.
        // Returning true marks the query as answered.
        DomainDescriptor descriptor = descriptorFor(query.getDomainName());
        query.setServiceDescriptors(descriptor.getServiceDescriptors());
        query.setConfigurations(descriptor.getConfigurations());
        return true;
    }

    public boolean handleDomainStatisticsQuery(DomainStatisticsQuery query, EventRegistry source) throws ServiceException {
        Domain domain = domainFor(query.getDomainName());
        // The statistics are attached before the query is published on the domain's own registry,
        // so that domain's handlers receive the query with them already set.
        DomainStatistics statistics = new DomainStatistics(query.getDomainName());
        statistics.setPaused(domain.isPaused());
        // Only log lines stamped at or after query.getSince() are included.
        statistics.setLog(domain.getLog().since(query.getSince()));
        statistics.setRunning(isRunning(query.getDomainName()));
        query.setStatistics(statistics);
        domain.publish(query);
        return true;
    }

    public synchronized boolean handleAddServiceRequest(AddServiceRequest request, EventRegistry source) throws ServiceException, IOException {
        DomainDescriptor descriptor = descriptorFor(request.getDomainName());
        // A service descriptor of the same class already present makes this throw
        // ServiceExistsException, and nothing is saved.
        if (descriptor.findServiceDescriptor(request.getDescriptor().getClass()) != null)
            throw new ServiceExistsException(request, null);
        descriptor.addServiceDescriptor(request.getDescriptor());
        save();
        return true;
    }

    public synchronized boolean handleDeleteServiceRequest(DeleteServiceRequest request, EventRegistry source) throws ServiceException, IOException {
        DomainDescriptor descriptor = descriptorFor(request.getDomainName());
        // Removes descriptors by exact class, not by equality. If none matches, the same
        // descriptors are saved again.
        List<ServiceDescriptor> kept = allBut(descriptor.getServiceDescriptors(), request.getDescriptor().getClass());
        descriptor.setServiceDescriptors(kept.toArray(new ServiceDescriptor[kept.size()]));
        save();
        return true;
    }

    public synchronized boolean handleUpdateServiceConfigurationRequest(UpdateServiceConfigurationRequest request, EventRegistry source)
            throws ServiceException, IOException {
        DomainDescriptor descriptor = descriptorFor(request.getDomainName());
        // Replacing by class moves the new one to the end: with [A1, B] and a new A2 the result is
        // [B, A2].
        List<Configuration> configurations = allBut(descriptor.getConfigurations(), request.getConfiguration().getClass());
        configurations.add(request.getConfiguration());
        descriptor.setConfigurations(configurations.toArray(new Configuration[configurations.size()]));
        save();
        return true;
    }

    /** Replaces the domain's descriptor of the same class, or adds it. */
    public synchronized void storeServiceDescriptor(String domainName, ServiceDescriptor descriptor) throws ServiceException, IOException {
        DomainDescriptor domain = descriptorFor(domainName);
        // Same replacement rule: with [S1, T] and a new S2 of the class of S1 the result is [T,
        // S2]; a new class is simply appended.
        List<ServiceDescriptor> services = allBut(domain.getServiceDescriptors(), descriptor.getClass());
        services.add(descriptor);
        domain.setServiceDescriptors(services.toArray(new ServiceDescriptor[services.size()]));
        save();
    }

    /** Passes a change of a domain's services on to that domain's own handlers. */
    public boolean handleServiceEvent(ServiceEvent event, EventRegistry source) throws ServiceException {
        // Not synchronized: domainFor locks only for the lookup, then the event goes to the
        // domain's own registry.
        domainFor(event.getDomainName()).publish(event);
        return true;
    }

    private void addDomain(DomainDescriptor descriptor) {
        Domain domain = new Domain(descriptor.getName(), descriptor.getDescription());
        // The account store is registered first, then the handlers in list order; every domain
        // shares the same handler instances.
        domain.registerHandler(accountStore);
        for (Object handler : domainHandlers)
            domain.registerHandler(handler);
        domains.put(descriptor.getName(), domain);
        descriptors.put(descriptor.getName(), descriptor);
    }

    /** The items that are not of the class. */
    private static <T> List<T> allBut(T[] items, Class type) {
        List<T> kept = new ArrayList<T>();
        for (T item : items) {
            // Compares classes exactly, so an item of a subclass of type is kept.
            if (!item.getClass().equals(type))
                kept.add(item);
        }
        return kept;
    }

    private long domainLimit() {
        SubsystemConfig edition = application.edition();
        // With no edition the limit is 0.
        return edition == null ? 0 : edition.getDefaultVersion().getMaximum();
    }

    private static DomainDescriptor copy(DomainDescriptor old, String description) {
        // The copy shares the old descriptor's service and configuration arrays rather than
        // cloning them.
        DomainDescriptor descriptor = new DomainDescriptor(old.getName(), description);
        descriptor.setServiceDescriptors(old.getServiceDescriptors());
        descriptor.setConfigurations(old.getConfigurations());
        return descriptor;
    }

    private void save() throws IOException {
        // Stores a new map built from descriptors at this moment, so later puts and removes do not
        // change the stored map; the descriptor objects themselves are shared.
        application.storeConfiguration(DOMAINS_KEY, new LinkedHashMap<String, DomainDescriptor>(descriptors));
    }

    /** Thrown when no domain has the name. */
    public static class DomainNotFoundException extends ServiceException {

        public DomainNotFoundException(String domainName) {
            // The domain name is passed to ServiceException with no cause.
            super(domainName, null);
        }
    }

    /** Thrown when the licence allows no further domain. */
    public static class DomainNotAllowedException extends ServiceException {

        /**
         * Thrown by newDomainFor when the count of domains has reached domainLimit().
         */
        public DomainNotAllowedException(String domainName) {
            super(domainName, null);
        }
    }
}
