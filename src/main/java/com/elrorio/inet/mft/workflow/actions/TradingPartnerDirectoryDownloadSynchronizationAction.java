package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner directory download synchronization. */
public class TradingPartnerDirectoryDownloadSynchronizationAction extends AbstractAction {

    public TradingPartnerDirectoryDownloadSynchronizationAction() {
    }
}
