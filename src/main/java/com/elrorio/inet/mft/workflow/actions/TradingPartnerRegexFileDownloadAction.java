package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads the files a regular expression matches from a trading partner's server. */
public class TradingPartnerRegexFileDownloadAction extends AbstractTradingPartnerAction {

    public TradingPartnerRegexFileDownloadAction() {
        super(Operation.REGEX_DOWNLOAD);
    }
}
