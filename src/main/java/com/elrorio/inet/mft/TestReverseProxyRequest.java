package com.elrorio.inet.mft;

import com.elrorio.util.resources.ResourceDescriptor;

/** Tries a reverse proxy before it is stored. */
public class TestReverseProxyRequest {
    private final ResourceDescriptor descriptor;

    public TestReverseProxyRequest(ResourceDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public ResourceDescriptor getDescriptor() {
        return descriptor;
    }
}
