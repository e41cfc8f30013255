package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Stops a service of a domain. */
public class StopServiceRequest {
    private final String domainName;
    private final ServiceDescriptor descriptor;

    public StopServiceRequest(String domainName, ServiceDescriptor descriptor) {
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
