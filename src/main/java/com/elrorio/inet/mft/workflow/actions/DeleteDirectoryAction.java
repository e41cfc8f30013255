package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: delete directory. */
public class DeleteDirectoryAction extends AbstractAction {

    public DeleteDirectoryAction() {
    }
}
