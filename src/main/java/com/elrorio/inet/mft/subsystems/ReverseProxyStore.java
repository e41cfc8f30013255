/*
 * Handles store and delete requests for a domain's reverse proxies. Each request changes the saved
 * resource service descriptor through an anonymous list store that keys proxies by name, and then
 * publishes an updated or deleted event. When the domain's resource subsystem is running, the
 * change is first processed as a resource update or removal event so that the live service follows
 * it. Both handlers hold this object's lock, so requests are applied one at a time.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.DeleteReverseProxyRequest;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.ResourceRemovalEvent;
import com.elrorio.inet.mft.ResourceUpdateEvent;
import com.elrorio.inet.mft.StoreReverseProxyRequest;
import com.elrorio.inet.mft.application.DescriptorListStore;
import com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor;
import com.elrorio.inet.mft.resources.ReverseProxyDeletedEvent;
import com.elrorio.inet.mft.resources.ReverseProxyUpdatedEvent;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.resources.ResourceDescriptor;

import java.io.IOException;
import java.util.List;

/**
 * Keeps a domain's reverse proxies, by name, in its resource service descriptor, and passes each change on to the
 * domain's running resource service.
 */
public class ReverseProxyStore {

    private final DescriptorListStore<ResourceServiceDescriptor, ResourceDescriptor> proxies;
    private final AbstractSubsystem resourceSubsystem;
    private final EventRegistry context;

    public ReverseProxyStore(DomainService domainService, AbstractSubsystem resourceSubsystem, EventRegistry context) {
        this.proxies = new DescriptorListStore<ResourceServiceDescriptor, ResourceDescriptor>(domainService, ResourceServiceDescriptor.class) {
            protected ResourceDescriptor[] itemsOf(ResourceServiceDescriptor descriptor) {
                return descriptor.getDescriptors();
            }

            protected void setItems(ResourceServiceDescriptor descriptor, List<ResourceDescriptor> items) {
                descriptor.setDescriptors(items.toArray(new ResourceDescriptor[items.size()]));
            }

            protected Object keyOf(ResourceDescriptor item) {
                return item.getName();
            }
        };
        this.resourceSubsystem = resourceSubsystem;
        this.context = context;
    }

    public synchronized boolean handleStoreReverseProxyRequest(StoreReverseProxyRequest request, EventRegistry source)
            throws ServiceException, IOException {
        String domainName = request.getDomainName();
        ResourceDescriptor proxy = request.getDescriptor();
        if (resourceSubsystem.isRunning(domainName))
            context.process(new ResourceUpdateEvent(domainName, proxy));
        proxies.store(domainName, proxy);
        // Listeners are told only after the descriptor has been stored.
        context.publish(new ReverseProxyUpdatedEvent(domainName, proxy.getName()));
        return true;
    }

    public synchronized boolean handleDeleteReverseProxyRequest(DeleteReverseProxyRequest request, EventRegistry source)
            throws ServiceException, IOException {
        String domainName = request.getDomainName();
        // Its result is unused. It runs before the removal event, so any exception it throws stops
        // the request before either the live service or the descriptor changes.
        proxies.find(domainName, request.getProxyId(), request);
        if (resourceSubsystem.isRunning(domainName))
            context.process(new ResourceRemovalEvent(domainName, request.getProxyId()));
        proxies.delete(domainName, request.getProxyId(), request);
        context.publish(new ReverseProxyDeletedEvent(domainName, request.getProxyId()));
        return true;
    }
}
