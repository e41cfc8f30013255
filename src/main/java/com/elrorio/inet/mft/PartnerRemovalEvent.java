/*
 * Carries a domain name and a partner name in two public final fields. Only the domain has a
 * getter, so readers take partnerName from the field.
 */
package com.elrorio.inet.mft;

/** Removes a trading partner of a domain. */
public class PartnerRemovalEvent {

    public final String domainName;
    public final String partnerName;

    public PartnerRemovalEvent(String domainName, String partnerName) {
        this.domainName = domainName;
        this.partnerName = partnerName;
    }

    public String getDomainName() {
        return domainName;
    }
}
