package com.elrorio.inet.mft;

import com.elrorio.inet.mft.security.IPAccessRule;

/** Replaces the IP access rules of a domain. */
public class SetAccessRulesRequest {
    private final String domainName;
    private final IPAccessRule[] rules;

    public SetAccessRulesRequest(String domainName, IPAccessRule[] rules) {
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
