package com.elrorio.inet.mft;

/** Removes a drop zone from a domain. */
public class DeleteDropZoneRequest extends DomainItemRequest<String> {
    public DeleteDropZoneRequest(String domainName, String dropZoneName) {
        super(domainName, dropZoneName);
    }

    public String getDropZoneName() {
        return getItem();
    }
}
