package com.elrorio.inet.mft;

/** Adds or replaces a trading partner of a domain. */
public class PartnerUpdateEvent {

    private final String partnerName;
    private final TradingPartner partner;

    public PartnerUpdateEvent(String partnerName, TradingPartner partner) {
        this.partnerName = partnerName;
        this.partner = partner;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getDomainName() {
        return partnerName;
    }

    public TradingPartner getPartner() {
        return partner;
    }
}
