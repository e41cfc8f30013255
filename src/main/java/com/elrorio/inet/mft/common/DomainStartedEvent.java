/*
 * Holds, unchanged after construction, the name of the domain whose start is announced.
 */
package com.elrorio.inet.mft.common;

/** Published when a domain starts. */
public class DomainStartedEvent {

    private final String domainName;

    public DomainStartedEvent(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

}
