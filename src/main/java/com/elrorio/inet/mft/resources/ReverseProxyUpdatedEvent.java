package com.elrorio.inet.mft.resources;

/** Published when a reverse proxy is updated. */
public class ReverseProxyUpdatedEvent {

    private final String domainName;
    private final String name;

    public ReverseProxyUpdatedEvent(String domainName, String name) {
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
