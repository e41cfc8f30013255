package com.elrorio.inet.mft;

/** Removes a drop zone from a domain. */
public class DeleteDropZoneRequest {
    private final String domainName;
    private final String dropZoneName;

    public DeleteDropZoneRequest(String domainName, String dropZoneName) {
        this.domainName = domainName;
        this.dropZoneName = dropZoneName;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getDropZoneName() {
        return dropZoneName;
    }
}
