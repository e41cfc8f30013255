package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Removes a service from a domain. */
public class DeleteServiceRequest {
    private final String domainName;
    private final ServiceDescriptor descriptor;

    public DeleteServiceRequest(String domainName, ServiceDescriptor descriptor) {
        this.domainName = domainName;
        this.descriptor = descriptor;
    }

    public String getDomainName() {
        return domainName;
    }

    public ServiceDescriptor getDescriptor() {
        return descriptor;
    }
}
