package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner file download. */
public class TradingPartnerFileDownloadAction extends AbstractAction {

    public TradingPartnerFileDownloadAction() {
    }
}
