package com.elrorio.inet.mft.events;

/** An event about a named item of a domain. */
public abstract class NamedItemEvent {

    private final String domainName;
    private final String name;

    protected NamedItemEvent(String domainName, String name) {
        this.domainName = domainName;
        this.name = name;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getName() {
        return name;
    }

}
