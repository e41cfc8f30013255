package com.elrorio.inet.mft;

/** Removes a trading partner of a domain. */
public class PartnerChangeEvent {

    public final String partnerName;
    public final String partner;

    public PartnerChangeEvent(String partnerName, String partner) {
        this.partnerName = partnerName;
        this.partner = partner;
    }

    public String getDomainName() {
        return partnerName;
    }
}
