package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a local directory to a trading partner's server. */
public class TradingPartnerDirectoryUploadAction extends AbstractTradingPartnerAction {

    public TradingPartnerDirectoryUploadAction() {
        super(Operation.DIRECTORY_UPLOAD);
    }
}
