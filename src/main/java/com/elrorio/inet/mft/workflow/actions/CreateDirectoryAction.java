package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: create directory. */
public class CreateDirectoryAction extends AbstractAction {

    public CreateDirectoryAction() {
    }
}
