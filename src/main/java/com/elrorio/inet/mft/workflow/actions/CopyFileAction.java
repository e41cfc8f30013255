package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: copy file. */
public class CopyFileAction extends AbstractAction {

    public CopyFileAction() {
    }
}
