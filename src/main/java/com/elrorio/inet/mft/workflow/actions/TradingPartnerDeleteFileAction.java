package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner delete file. */
public class TradingPartnerDeleteFileAction extends AbstractAction {

    public TradingPartnerDeleteFileAction() {
    }
}
