/*
 * Asks a domain to drop a service. DomainService removes every service descriptor whose class
 * equals this descriptor's class.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Removes a service from a domain. */
public class DeleteServiceRequest extends DomainItemRequest<ServiceDescriptor> {
    public DeleteServiceRequest(String domainName, ServiceDescriptor descriptor) {
        super(domainName, descriptor);
    }

    public ServiceDescriptor getDescriptor() {
        return getItem();
    }
}
