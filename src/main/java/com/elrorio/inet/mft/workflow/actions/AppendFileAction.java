package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: append file. */
public class AppendFileAction extends AbstractAction {

    public AppendFileAction() {
    }
}
