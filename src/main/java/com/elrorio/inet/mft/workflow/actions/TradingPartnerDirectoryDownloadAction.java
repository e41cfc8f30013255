package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a directory from a trading partner's server. */
public class TradingPartnerDirectoryDownloadAction extends AbstractTradingPartnerAction {

    public TradingPartnerDirectoryDownloadAction() {
        super(Operation.DIRECTORY_DOWNLOAD);
    }
}
