package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner directory upload. */
public class TradingPartnerDirectoryUploadAction extends AbstractAction {

    public TradingPartnerDirectoryUploadAction() {
    }
}
