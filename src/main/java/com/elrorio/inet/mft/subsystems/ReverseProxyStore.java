package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.DeleteReverseProxyRequest;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.ResourceChangeEvent;
import com.elrorio.inet.mft.ResourceUpdateEvent;
import com.elrorio.inet.mft.StoreReverseProxyRequest;
import com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor;
import com.elrorio.inet.mft.resources.ReverseProxyDeletedEvent;
import com.elrorio.inet.mft.resources.ReverseProxyUpdatedEvent;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.resources.ResourceDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a domain's reverse proxies, by name, in its resource service descriptor, and passes each change on to the
 * domain's running resource service.
 */
public class ReverseProxyStore {

    private final DomainService domainService;
    private final AbstractSubsystem resourceSubsystem;
    private final EventRegistry context;

    public ReverseProxyStore(DomainService domainService, AbstractSubsystem resourceSubsystem, EventRegistry context) {
        this.domainService = domainService;
        this.resourceSubsystem = resourceSubsystem;
        this.context = context;
    }

    public synchronized boolean handleStoreReverseProxyRequest(StoreReverseProxyRequest request, EventRegistry source)
            throws ServiceException, IOException {
        String domainName = request.getDomainName();
        ResourceDescriptor proxy = request.getDescriptor();
        List<ResourceDescriptor> proxies = proxiesWithout(domainName, proxy.getName());
        proxies.add(proxy);
        if (resourceSubsystem.isRunning(domainName))
            context.process(new ResourceUpdateEvent(domainName, proxy));
        store(domainName, proxies);
        context.publish(new ReverseProxyUpdatedEvent(domainName, proxy.getName()));
        return true;
    }

    public synchronized boolean handleDeleteReverseProxyRequest(DeleteReverseProxyRequest request, EventRegistry source)
            throws ServiceException, IOException {
        String domainName = request.getDomainName();
        List<ResourceDescriptor> proxies = proxiesWithout(domainName, request.getProxyId());
        if (proxies.size() == proxiesWithout(domainName, null).size())
            throw new EntryNotFoundException(request);
        if (resourceSubsystem.isRunning(domainName))
            context.process(new ResourceChangeEvent(domainName, request.getProxyId()));
        store(domainName, proxies);
        context.publish(new ReverseProxyDeletedEvent(domainName, request.getProxyId()));
        return true;
    }

    private List<ResourceDescriptor> proxiesWithout(String domainName, String name) throws ServiceException {
        List<ResourceDescriptor> proxies = new ArrayList<ResourceDescriptor>();
        ResourceServiceDescriptor descriptor =
                domainService.descriptorFor(domainName).findServiceDescriptor(ResourceServiceDescriptor.class);
        if (descriptor != null) {
            for (ResourceDescriptor proxy : descriptor.getDescriptors()) {
                if (name == null || !name.equals(proxy.getName()))
                    proxies.add(proxy);
            }
        }
        return proxies;
    }

    private void store(String domainName, List<ResourceDescriptor> proxies) throws ServiceException, IOException {
        domainService.storeServiceDescriptor(domainName,
                new ResourceServiceDescriptor(proxies.toArray(new ResourceDescriptor[proxies.size()])));
    }
}
