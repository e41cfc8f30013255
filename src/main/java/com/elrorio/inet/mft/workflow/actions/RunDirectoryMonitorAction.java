package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: run directory monitor. */
public class RunDirectoryMonitorAction extends AbstractAction {

    public RunDirectoryMonitorAction() {
    }
}
