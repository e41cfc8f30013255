package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: run process. */
public class RunProcessAction extends AbstractAction {

    public RunProcessAction() {
    }
}
