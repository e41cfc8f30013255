package com.elrorio.inet.mft.resources;

/** Published when a reverse proxy is deleted. */
public class ReverseProxyDeletedEvent {

    private final String domainName;
    private final String name;

    public ReverseProxyDeletedEvent(String domainName, String name) {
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
