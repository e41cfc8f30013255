package com.elrorio.inet.mft;

/** Adds or replaces a drop zone of a domain. */
public class StoreDropZoneRequest extends DomainItemRequest<DropZoneDescriptor> {
    public StoreDropZoneRequest(String domainName, DropZoneDescriptor descriptor) {
        super(domainName, descriptor);
    }

    public DropZoneDescriptor getDescriptor() {
        return getItem();
    }
}
