package com.elrorio.inet.mft;

import com.elrorio.util.resources.ResourceDescriptor;

/** Adds or replaces a resource of the resource service of a domain. */
public class ResourceUpdateEvent {
    private final String resourceName;
    private final ResourceDescriptor configuration;

    /**
     * @param resourceName the name the resource service runs under: the domain's name
     */
    public ResourceUpdateEvent(String resourceName, ResourceDescriptor configuration) {
        this.resourceName = resourceName;
        this.configuration = configuration;
    }

    public String getResourceName() {
        return resourceName;
    }

    public ResourceDescriptor getConfiguration() {
        return configuration;
    }
}
