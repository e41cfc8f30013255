package com.elrorio.inet.mft.events;

/**
 * A change to the services of a domain.
 */
public abstract class ServiceEvent {

    private final String domainName;

    protected ServiceEvent(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }
}
