package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a file on a trading partner's server. */
public class TradingPartnerDeleteFileAction extends AbstractTradingPartnerAction {

    public TradingPartnerDeleteFileAction() {
        super(Operation.DELETE_FILE);
    }
}
