package com.elrorio.inet.mft;

/** Removes a resource, by name, from the resource service of a domain. */
public class ResourceRemovalEvent {
    private final String resourceName;
    private final String removedName;

    /**
     * @param resourceName the name the resource service runs under: the domain's name
     * @param removedName the name of the resource removed
     */
    public ResourceRemovalEvent(String resourceName, String removedName) {
        this.resourceName = resourceName;
        this.removedName = removedName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getRemovedName() {
        return removedName;
    }
}
