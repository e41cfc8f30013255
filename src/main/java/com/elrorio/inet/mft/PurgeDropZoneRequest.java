package com.elrorio.inet.mft;

/** Removes the files of a drop zone of a domain. */
public class PurgeDropZoneRequest extends DomainItemRequest<String> {
    public PurgeDropZoneRequest(String domainName, String dropZoneName) {
        super(domainName, dropZoneName);
    }

    public String getDropZoneName() {
        return getItem();
    }
}
