package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Tests a log service described by the descriptor before it is saved. */
public class TestLogServiceRequest {
    private final ServiceDescriptor descriptor;

    public TestLogServiceRequest(ServiceDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public ServiceDescriptor getDescriptor() {
        return descriptor;
    }
}
