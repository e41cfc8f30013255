package com.elrorio.inet.mft;

import com.elrorio.inet.mft.security.IPAccessRule;

/** Replaces the IP access rules of a domain. */
public class SetAccessRulesRequest extends DomainItemRequest<IPAccessRule[]> {
    public SetAccessRulesRequest(String domainName, IPAccessRule[] rules) {
        super(domainName, rules);
    }

    public IPAccessRule[] getRules() {
        return getItem();
    }
}
