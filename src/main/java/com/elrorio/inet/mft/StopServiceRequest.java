/*
 * Names a domain and the service descriptor to stop; getDescriptor returns the item that
 * DomainItemRequest holds.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Stops a service of a domain. */
public class StopServiceRequest extends DomainItemRequest<ServiceDescriptor> {
    public StopServiceRequest(String domainName, ServiceDescriptor descriptor) {
        super(domainName, descriptor);
    }

    public ServiceDescriptor getDescriptor() {
        return getItem();
    }
}
