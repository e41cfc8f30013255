package com.elrorio.inet.mft;

import com.elrorio.util.resources.ResourceDescriptor;

/** Asks the domain for its resources; the handler sets the answer. */
public class DomainResourcesRequest {

    private ResourceDescriptor[] resources;

    public ResourceDescriptor[] getResources() {
        return resources;
    }

    public void setResources(ResourceDescriptor[] resources) {
        this.resources = resources;
    }
}
