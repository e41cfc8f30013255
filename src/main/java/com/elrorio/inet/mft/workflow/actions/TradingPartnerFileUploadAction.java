package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner file upload. */
public class TradingPartnerFileUploadAction extends AbstractAction {

    public TradingPartnerFileUploadAction() {
    }
}
