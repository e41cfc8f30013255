package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.TradingPartner;

/** Told that a {@link PartnerAddOperation} stored its partner, or that it failed or was cancelled. */
public interface AddOperationListener {

    void onAddSuccess(PartnerAddOperation operation, TradingPartner partner);

    void onAddFinished(PartnerAddOperation operation);
}
