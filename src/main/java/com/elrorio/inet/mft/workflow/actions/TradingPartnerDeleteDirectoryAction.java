package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner delete directory. */
public class TradingPartnerDeleteDirectoryAction extends AbstractAction {

    public TradingPartnerDeleteDirectoryAction() {
    }
}
