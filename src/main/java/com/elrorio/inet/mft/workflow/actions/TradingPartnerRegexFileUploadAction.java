package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner regex file upload. */
public class TradingPartnerRegexFileUploadAction extends AbstractAction {

    public TradingPartnerRegexFileUploadAction() {
    }
}
