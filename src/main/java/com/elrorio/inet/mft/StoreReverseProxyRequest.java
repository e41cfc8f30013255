package com.elrorio.inet.mft;

import com.elrorio.util.resources.ResourceDescriptor;

/** Adds or replaces a reverse proxy of a domain. */
public class StoreReverseProxyRequest extends DomainItemRequest<ResourceDescriptor> {
    public StoreReverseProxyRequest(String domainName, ResourceDescriptor descriptor) {
        super(domainName, descriptor);
    }

    public ResourceDescriptor getDescriptor() {
        return getItem();
    }
}
