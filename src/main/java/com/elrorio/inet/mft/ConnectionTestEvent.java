package com.elrorio.inet.mft;

/** Asks the trading partner subsystem to test the connection to a partner. */
public class ConnectionTestEvent {
    private final TradingPartner partner;

    public ConnectionTestEvent(TradingPartner partner) {
        this.partner = partner;
    }

    public TradingPartner getPartner() {
        return partner;
    }

    public String getPartnerName() {
        return partner.getName();
    }
}
