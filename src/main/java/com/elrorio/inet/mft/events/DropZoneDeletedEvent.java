package com.elrorio.inet.mft.events;

/** Published when a drop zone is deleted. */
public class DropZoneDeletedEvent extends NamedItemEvent {

    public DropZoneDeletedEvent(String domainName, String name) {
        super(domainName, name);
    }

}
