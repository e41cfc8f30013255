package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: trading partner directory upload synchronization. */
public class TradingPartnerDirectoryUploadSynchronizationAction extends AbstractAction {

    public TradingPartnerDirectoryUploadSynchronizationAction() {
    }
}
