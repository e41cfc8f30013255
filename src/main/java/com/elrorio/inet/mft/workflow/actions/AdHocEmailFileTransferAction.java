package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: ad hoc email file transfer. */
public class AdHocEmailFileTransferAction extends AbstractAction {

    public AdHocEmailFileTransferAction() {
    }
}
