package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a file from a trading partner's server. */
public class TradingPartnerFileDownloadAction extends AbstractTradingPartnerAction {

    public TradingPartnerFileDownloadAction() {
        super(Operation.FILE_DOWNLOAD);
    }
}
