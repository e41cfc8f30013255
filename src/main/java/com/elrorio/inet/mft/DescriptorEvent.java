package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Asks the subsystem that supports a service descriptor to try it out. */
public class DescriptorEvent {
    private final ServiceDescriptor descriptor;

    public DescriptorEvent(ServiceDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public ServiceDescriptor getDescriptor() {
        return descriptor;
    }
}
