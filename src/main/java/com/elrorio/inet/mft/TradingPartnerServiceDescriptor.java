/*
 * Holds a domain's trading partners as an array. The no-argument constructor keeps the empty
 * default, so getPartners returns an empty array; the array constructor and setPartners store
 * whatever array they are given, including null.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the trading partner service of a domain. */
public class TradingPartnerServiceDescriptor extends ServiceDescriptor {
    private TradingPartner[] partners = new TradingPartner[0];

    public TradingPartnerServiceDescriptor() {
    }

    public TradingPartnerServiceDescriptor(TradingPartner[] partners) {
        this.partners = partners;
    }

    public TradingPartner[] getPartners() {
        return partners;
    }

    public void setPartners(TradingPartner[] partners) {
        this.partners = partners;
    }
}
