/*
 * Holds the resource descriptors of a domain's reverse proxy service, starting from an empty array
 * when built without arguments.
 */
package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.util.resources.ResourceDescriptor;

/** Describes the resource (reverse proxy) service of a domain. */
public class ResourceServiceDescriptor extends ServiceDescriptor {
    private ResourceDescriptor[] descriptors = new ResourceDescriptor[0];

    public ResourceServiceDescriptor() {
    }

    /**
     * Keeps the given array itself, so a null argument leaves the descriptors null.
     */
    public ResourceServiceDescriptor(ResourceDescriptor[] descriptors) {
        this.descriptors = descriptors;
    }

    public ResourceDescriptor[] getDescriptors() {
        return descriptors;
    }

    public void setDescriptors(ResourceDescriptor[] descriptors) {
        this.descriptors = descriptors;
    }
}
