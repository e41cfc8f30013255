package com.elrorio.inet.mft;

/** Adds or replaces a trading partner of a domain. */
public class PartnerUpdateEvent {

    private final String domainName;
    private final TradingPartner partner;

    public PartnerUpdateEvent(String domainName, TradingPartner partner) {
        this.domainName = domainName;
        this.partner = partner;
    }

    public String getDomainName() {
        return domainName;
    }

    public TradingPartner getPartner() {
        return partner;
    }
}
