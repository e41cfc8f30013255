/*
 * Registers one resource descriptor with the resource manager under the descriptor's name, passing
 * itself as the registered object, and deregisters it again.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.util.resources.ResourceDescriptor;
import com.elrorio.util.resources.ResourceManager;

/** A resource of a domain's resource service, served by the resource manager until stopped. */
public class ManagedResource {

    private final ResourceDescriptor descriptor;
    private final ResourceManager resourceManager;

    public ManagedResource(ResourceDescriptor descriptor, ResourceManager resourceManager) {
        this.descriptor = descriptor;
        this.resourceManager = resourceManager;
    }

    public ResourceDescriptor getDescriptor() {
        return descriptor;
    }

    public void start() {
        // stop hands the manager the same name and the same instance that start registered.
        resourceManager.addResource(descriptor.getName(), this);
    }

    public void stop() {
        resourceManager.removeResource(descriptor.getName(), this);
    }
}
