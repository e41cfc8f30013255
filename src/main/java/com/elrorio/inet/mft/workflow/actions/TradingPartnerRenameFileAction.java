package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: renames a file on a trading partner's server. */
public class TradingPartnerRenameFileAction extends AbstractTradingPartnerAction {

    public TradingPartnerRenameFileAction() {
        super(Operation.RENAME);
    }
}
