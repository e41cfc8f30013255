package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: creates a directory on a trading partner's server. */
public class TradingPartnerCreateDirectoryAction extends AbstractTradingPartnerAction {

    public TradingPartnerCreateDirectoryAction() {
        super(Operation.CREATE_DIRECTORY);
    }
}
