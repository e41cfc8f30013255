package com.elrorio.inet.mft.datastore;

import com.elrorio.inet.mft.events.NamedItemEvent;

/** Published when a group is deleted. */
public class GroupDeletedEvent extends NamedItemEvent {

    public GroupDeletedEvent(String domainName, String name) {
        super(domainName, name);
    }

}
