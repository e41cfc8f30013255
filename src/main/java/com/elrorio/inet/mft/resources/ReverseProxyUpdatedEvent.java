package com.elrorio.inet.mft.resources;

import com.elrorio.inet.mft.events.NamedItemEvent;

/** Published when a reverse proxy is updated. */
public class ReverseProxyUpdatedEvent extends NamedItemEvent {

    public ReverseProxyUpdatedEvent(String domainName, String name) {
        super(domainName, name);
    }

}
