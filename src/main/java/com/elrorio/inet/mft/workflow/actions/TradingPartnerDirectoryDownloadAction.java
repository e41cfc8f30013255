package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner directory download. */
public class TradingPartnerDirectoryDownloadAction extends AbstractAction {

    public TradingPartnerDirectoryDownloadAction() {
    }
}
