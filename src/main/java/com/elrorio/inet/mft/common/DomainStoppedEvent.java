/*
 * Holds, unchanged after construction, the name of the domain whose stop is announced.
 */
package com.elrorio.inet.mft.common;

/** Published when a domain stops. */
public class DomainStoppedEvent {

    private final String domainName;

    public DomainStoppedEvent(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

}
