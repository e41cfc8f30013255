/*
 * Carries a newly created domain; the nested Handler interface receives the event together with an
 * EventRegistry, so one call gives a handler both the domain and the registry.
 */
package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.Domain;
import com.elrorio.util.EventRegistry;

/** A domain was created. */
public class DomainCreatedEvent {

    private final Domain domain;

    public DomainCreatedEvent(Domain domain) {
        this.domain = domain;
    }

    public Domain getDomain() {
        return domain;
    }

    /** Takes domain creations. */
    public interface Handler {

        void handle(DomainCreatedEvent evt, EventRegistry registry);
    }
}
