package com.elrorio.inet.mft;

/** Removes a resource, by name, from the resource service of a domain. */
public class ResourceChangeEvent {
    private final String resourceName;
    private final String configuration;

    /**
     * @param resourceName the name the resource service runs under: the domain's name
     * @param configuration the name of the resource removed
     */
    public ResourceChangeEvent(String resourceName, String configuration) {
        this.resourceName = resourceName;
        this.configuration = configuration;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getConfiguration() {
        return configuration;
    }
}
