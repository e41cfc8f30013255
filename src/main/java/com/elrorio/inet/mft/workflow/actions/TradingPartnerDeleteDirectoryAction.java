package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a directory on a trading partner's server. */
public class TradingPartnerDeleteDirectoryAction extends AbstractTradingPartnerAction {

    public TradingPartnerDeleteDirectoryAction() {
        super(Operation.DELETE_DIRECTORY);
    }
}
