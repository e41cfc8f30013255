package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: convert file. */
public class ConvertFileAction extends AbstractAction {

    public ConvertFileAction() {
    }
}
