package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a file to a trading partner's server. */
public class TradingPartnerFileUploadAction extends AbstractTradingPartnerAction {

    public TradingPartnerFileUploadAction() {
        super(Operation.FILE_UPLOAD);
    }
}
