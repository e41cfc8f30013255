package com.elrorio.inet.mft.resources;

import com.elrorio.inet.mft.events.NamedItemEvent;

/** Published when a reverse proxy is deleted. */
public class ReverseProxyDeletedEvent extends NamedItemEvent {

    public ReverseProxyDeletedEvent(String domainName, String name) {
        super(domainName, name);
    }

}
