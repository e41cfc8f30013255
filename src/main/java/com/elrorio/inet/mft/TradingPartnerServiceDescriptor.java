package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the trading partner service of a domain. */
public class TradingPartnerServiceDescriptor extends ServiceDescriptor {
}
