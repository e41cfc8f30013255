package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner create directory. */
public class TradingPartnerCreateDirectoryAction extends AbstractAction {

    public TradingPartnerCreateDirectoryAction() {
    }
}
