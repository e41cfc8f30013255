package com.elrorio.inet.mft.events;

/** Published when a drop zone is updated. */
public class DropZoneUpdatedEvent extends NamedItemEvent {

    public DropZoneUpdatedEvent(String domainName, String name) {
        super(domainName, name);
    }

}
