package com.elrorio.inet.mft;

/** Removes the files of a drop zone of a domain. */
public class PurgeDropZoneRequest {
    private final String domainName;
    private final String dropZoneName;

    public PurgeDropZoneRequest(String domainName, String dropZoneName) {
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
