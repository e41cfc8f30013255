package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners;

import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2.AS2PartnerModel;

/** The form of a trading partner's protocol settings. */
public interface TradingPartnerView {

    void display(AS2PartnerModel model);
}
