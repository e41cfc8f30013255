package com.elrorio.inet.mft.security;

/** Published when the IP access rules of a domain are updated. */
public class IPAccessRulesUpdatedEvent {

    private final String domainName;
    private final IPAccessRule[] rules;

    public IPAccessRulesUpdatedEvent(String domainName, IPAccessRule[] rules) {
        this.domainName = domainName;
        this.rules = rules;
    }

    public String getDomainName() {
        return domainName;
    }

    public IPAccessRule[] getRules() {
        return rules;
    }

}
