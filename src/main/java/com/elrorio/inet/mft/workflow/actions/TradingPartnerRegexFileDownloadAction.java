package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner regex file download. */
public class TradingPartnerRegexFileDownloadAction extends AbstractAction {

    public TradingPartnerRegexFileDownloadAction() {
    }
}
