package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.TradingPartner;

/** Told that a {@link PartnerUpdateOperation}'s partner passed its test, or that it failed or was cancelled. */
public interface UpdateOperationListener {

    void onUpdateSuccess(PartnerUpdateOperation operation, TradingPartner partner);

    void onUpdateFinished(PartnerUpdateOperation operation);
}
