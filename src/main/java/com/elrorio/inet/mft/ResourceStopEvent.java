/*
 * Holds only the name of the resource to stop. It is fixed at construction and read through one
 * getter.
 */
package com.elrorio.inet.mft;

/** Stops a running resource. */
public class ResourceStopEvent {
    private final String resourceName;

    public ResourceStopEvent(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }
}
