package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads the local files missing on a trading partner's server, newer or of another size. */
public class TradingPartnerDirectoryUploadSynchronizationAction extends AbstractTradingPartnerAction {

    public TradingPartnerDirectoryUploadSynchronizationAction() {
        super(Operation.SYNCHRONIZE_UPLOAD);
    }
}
