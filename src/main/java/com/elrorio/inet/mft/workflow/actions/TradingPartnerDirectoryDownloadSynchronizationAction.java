package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads the files missing locally from a trading partner's server, newer or of another size. */
public class TradingPartnerDirectoryDownloadSynchronizationAction extends AbstractTradingPartnerAction {

    public TradingPartnerDirectoryDownloadSynchronizationAction() {
        super(Operation.SYNCHRONIZE_DOWNLOAD);
    }
}
