package com.elrorio.inet.mft;

/** Adds or replaces a drop zone of a domain. */
public class StoreDropZoneRequest {
    private final String domainName;
    private final DropZoneDescriptor descriptor;

    public StoreDropZoneRequest(String domainName, DropZoneDescriptor descriptor) {
        this.domainName = domainName;
        this.descriptor = descriptor;
    }

    public String getDomainName() {
        return domainName;
    }

    public DropZoneDescriptor getDescriptor() {
        return descriptor;
    }
}
