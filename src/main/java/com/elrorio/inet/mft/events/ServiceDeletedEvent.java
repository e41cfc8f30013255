package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/**
 * Published when a service has been removed from a domain.
 */
public class ServiceDeletedEvent extends ServiceEvent {

    private final ServiceDescriptor descriptor;

    public ServiceDeletedEvent(String domainName, ServiceDescriptor descriptor) {
        super(domainName);
        this.descriptor = descriptor;
    }

    public ServiceDescriptor getDescriptor() {
        return descriptor;
    }
}
