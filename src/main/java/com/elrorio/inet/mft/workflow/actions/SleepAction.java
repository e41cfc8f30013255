package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: sleep. */
public class SleepAction extends AbstractAction {

    public SleepAction() {
    }
}
