package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads the local files a regular expression matches to a trading partner's server. */
public class TradingPartnerRegexFileUploadAction extends AbstractTradingPartnerAction {

    public TradingPartnerRegexFileUploadAction() {
        super(Operation.REGEX_UPLOAD);
    }
}
