package com.elrorio.inet.mft.datastore;

import com.elrorio.inet.mft.events.NamedItemEvent;

/** Published when a group is updated. */
public class GroupUpdatedEvent extends NamedItemEvent {

    public GroupUpdatedEvent(String domainName, String name) {
        super(domainName, name);
    }

}
