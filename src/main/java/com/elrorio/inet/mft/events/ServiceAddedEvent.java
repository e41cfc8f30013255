package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/**
 * Published when a service has been added to a domain.
 */
public class ServiceAddedEvent extends ServiceEvent {

    private final ServiceDescriptor descriptor;

    public ServiceAddedEvent(String domainName, ServiceDescriptor descriptor) {
        super(domainName);
        this.descriptor = descriptor;
    }

    public ServiceDescriptor getDescriptor() {
        return descriptor;
    }
}
