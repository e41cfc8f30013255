package com.elrorio.inet.mft;

/** Removes a trading partner of a domain. */
public class PartnerChangeEvent {

    public final String domainName;
    public final String partnerName;

    public PartnerChangeEvent(String domainName, String partnerName) {
        this.domainName = domainName;
        this.partnerName = partnerName;
    }

    public String getDomainName() {
        return domainName;
    }
}
