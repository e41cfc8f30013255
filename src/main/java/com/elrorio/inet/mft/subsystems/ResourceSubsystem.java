/*
 * Keeps one ResourceService per resource name, each built from a ResourceServiceDescriptor and
 * sharing the single ResourceManager given at construction. Update and removal events change the
 * named service in place, then derive a fresh descriptor from it, record it and save it. Stop
 * events go straight to the ResourceManager and leave descriptors untouched. The handlers are
 * registered in attach and removed in detach, and each failure reaches the sender as a
 * ServiceException carrying the event.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.ResourceRemovalEvent;
import com.elrorio.inet.mft.ResourceRemovalListener;
import com.elrorio.inet.mft.ResourceStopEvent;
import com.elrorio.inet.mft.ResourceStopListener;
import com.elrorio.inet.mft.ResourceUpdateEvent;
import com.elrorio.inet.mft.ResourceUpdateListener;
import com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.util.Guard;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;
import com.elrorio.util.ServiceException;
import com.elrorio.util.resources.ResourceManager;

public class ResourceSubsystem extends AbstractSubsystem
        implements ResourceUpdateListener, ResourceRemovalListener, ResourceStopListener {

    private static final int[] KEY = {98, 108, 69, 42, 7};

    private static final String serviceName;
    private final ResourceManager resourceManager;

    static {
        // Static initialisation finishes before any constructor runs, so the constructor's super
        // call can already read serviceName.
        serviceName = decode("");
    }

    /**
     * Reverses the XOR masking applied to the string literals of this class.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length) {
            // The key repeats every five characters, so index 6 uses KEY[1].
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
            i++;
        }
        return new String(chars).intern();
    }

    public ResourceSubsystem(String subsystemName, DataFileStore dataFileStore, ResourceManager resourceManager) {
        super(serviceName, subsystemName, dataFileStore);
        // Java requires the super call first, so the base part is built before resourceManager is
        // checked.
        Guard.notNull(resourceManager);
        this.resourceManager = resourceManager;
    }

    /**
     * Synchronized together with the removal handler so two changes cannot interleave between
     * updating a service and saving its descriptor.
     */
    public synchronized void reconfigureResource(ResourceUpdateEvent event, EventRegistry source)
            throws ServiceException {
        try {
            String name = event.getResourceName();
            ResourceService service = (ResourceService) getService(name);
            service.update(event.getConfiguration());
            ResourceServiceDescriptor descriptor = new ResourceServiceDescriptor(service.getDescriptors());
            // The descriptor is recorded before it is saved; if saving fails, the recorded one
            // already reflects the change while the caller still gets a ServiceException.
            updateDescriptor(name, descriptor);
            saveDescriptor(name, descriptor);
        } catch (Exception e) {
            throw new ServiceException(event, e);
        }
    }

    public synchronized void reconfigureResourceFromRemoval(ResourceRemovalEvent event, EventRegistry source)
            throws ServiceException {
        try {
            String name = event.getResourceName();
            ResourceService service = (ResourceService) getService(name);
            // The string overload of update receives the removed name.
            service.update(event.getRemovedName());
            ResourceServiceDescriptor descriptor = new ResourceServiceDescriptor(service.getDescriptors());
            updateDescriptor(name, descriptor);
            saveDescriptor(name, descriptor);
        } catch (Exception e) {
            throw new ServiceException(event, e);
        }
    }

    /**
     * Not synchronized and independent of the descriptors; any failure, including a resource that
     * is not a ManagedResource, is wrapped.
     */
    public void stopResource(ResourceStopEvent event, EventRegistry source) throws ServiceException {
        try {
            ((ManagedResource) resourceManager.getResource(event.getResourceName())).stop();
        } catch (Exception e) {
            throw new ServiceException(event, e);
        }
    }

    @Override
    protected boolean supports(ServiceDescriptor serviceDescriptor) {
        // Exact class match, so subclasses are not accepted.
        return ResourceServiceDescriptor.class == serviceDescriptor.getClass();
    }

    @Override
    protected ServiceDescriptor getDefaultDescriptor() {
        return new ResourceServiceDescriptor();
    }

    @Override
    protected ManagedService<EventRegistry> serviceFor(ServiceDescriptor serviceDescriptor, EventRegistry eventRegistry)
            throws Exception {
        ResourceServiceDescriptor resourceServiceDescriptor = (ResourceServiceDescriptor) serviceDescriptor;
        return new ResourceService(resourceServiceDescriptor.getDescriptors(), resourceManager);
    }

    @Override
    protected void attach() {
        super.attach();
        eventRegistry.register(this, ResourceUpdateEvent.class);
        eventRegistry.register(this, ResourceRemovalEvent.class);
        eventRegistry.register(this, ResourceStopEvent.class);
    }

    @Override
    protected void detach() {
        eventRegistry.unregister(this, ResourceUpdateEvent.class);
        eventRegistry.unregister(this, ResourceRemovalEvent.class);
        eventRegistry.unregister(this, ResourceStopEvent.class);
        super.detach();
    }

}
