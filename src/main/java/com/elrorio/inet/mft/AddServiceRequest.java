package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Adds a service to a domain. */
public class AddServiceRequest {
    private final Domain domain;
    private final ServiceDescriptor descriptor;

    public AddServiceRequest(Domain domain, ServiceDescriptor descriptor) {
        this.domain = domain;
        this.descriptor = descriptor;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getDomainName() {
        return domain.getName();
    }

    public ServiceDescriptor getDescriptor() {
        return descriptor;
    }
}
