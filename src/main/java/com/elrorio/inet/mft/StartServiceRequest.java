package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Starts a service of a domain. */
public class StartServiceRequest extends DomainServiceRequest {

    public StartServiceRequest(Domain domain, ServiceDescriptor descriptor) {
        super(domain, descriptor);
    }
}
