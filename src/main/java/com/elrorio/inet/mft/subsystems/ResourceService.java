/*
 * Keeps a domain's resource descriptors by name, in insertion order, each wrapped as a managed
 * resource. Resources are registered with the resource manager only while the service runs, which
 * the code tests by a non-null registry. update starts a new resource only then, and a replaced or
 * removed resource is stopped only then.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.util.AbstractService;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.resources.ResourceDescriptor;
import com.elrorio.util.resources.ResourceManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** The resources (reverse proxies) of one domain, by name; each runs in the resource manager while the service runs. */
public class ResourceService extends AbstractService<EventRegistry> {

    private final ResourceManager resourceManager;
    private final Map<String, ManagedResource> resources = new LinkedHashMap<String, ManagedResource>();

    public ResourceService(ResourceDescriptor[] descriptors, ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        // When two descriptors share a name, the later one is kept.
        for (ResourceDescriptor descriptor : descriptors)
            resources.put(descriptor.getName(), new ManagedResource(descriptor, resourceManager));
    }

    /** Adds the resource, or replaces the one of its name. */
    public synchronized void update(ResourceDescriptor descriptor) {
        ManagedResource resource = new ManagedResource(descriptor, resourceManager);
        // Replacing keeps the entry's original position in the map; the old resource is stopped
        // before the new one starts.
        stop(resources.put(descriptor.getName(), resource));
        if (registry != null)
            resource.start();
    }

    /** Removes the resource of the name. */
    public synchronized void update(String name) {
        stop(resources.remove(name));
    }

    public synchronized ResourceDescriptor[] getDescriptors() {
        ResourceDescriptor[] descriptors = new ResourceDescriptor[resources.size()];
        int i = 0;
        for (ManagedResource resource : resources.values())
            descriptors[i++] = resource.getDescriptor();
        return descriptors;
    }

    @Override
    protected void actualStart() {
        for (ManagedResource resource : resources.values())
            resource.start();
    }

    @Override
    protected void actualStop() {
        for (ManagedResource resource : resources.values())
            stop(resource);
        // Clearing the registry after stopping every resource makes later updates change only the
        // map, not the manager.
        registry = null;
    }

    private void stop(ManagedResource resource) {
        if (resource != null && registry != null)
            resource.stop();
    }
}
