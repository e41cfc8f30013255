package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: rename directory. */
public class RenameDirectoryAction extends AbstractAction {

    public RenameDirectoryAction() {
    }
}
