package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: run report. */
public class RunReportAction extends AbstractAction {

    public RunReportAction() {
    }
}
