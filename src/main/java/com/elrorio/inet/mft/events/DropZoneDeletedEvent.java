package com.elrorio.inet.mft.events;

/** Published when a drop zone is deleted. */
public class DropZoneDeletedEvent {

    private final String domainName;
    private final String name;

    public DropZoneDeletedEvent(String domainName, String name) {
        this.domainName = domainName;
        this.name = name;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getName() {
        return name;
    }

}
