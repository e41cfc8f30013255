package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Adds a service to a domain. */
public class AddServiceRequest extends DomainServiceRequest {

    public AddServiceRequest(Domain domain, ServiceDescriptor descriptor) {
        super(domain, descriptor);
    }
}
