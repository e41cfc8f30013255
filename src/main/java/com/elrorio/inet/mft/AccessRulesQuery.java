package com.elrorio.inet.mft;

import com.elrorio.inet.mft.security.IPAccessRule;

/** Asks for the IP access rules of a domain; the handler sets the answer. */
public class AccessRulesQuery {
    private final String domainName;
    private IPAccessRule[] rules;

    public AccessRulesQuery(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

    public IPAccessRule[] rules() {
        return rules;
    }

    public void setRules(IPAccessRule[] rules) {
        this.rules = rules;
    }
}
