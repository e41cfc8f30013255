package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner rename file. */
public class TradingPartnerRenameFileAction extends AbstractAction {

    public TradingPartnerRenameFileAction() {
    }
}
