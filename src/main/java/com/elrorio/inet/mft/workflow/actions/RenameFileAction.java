package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: rename file. */
public class RenameFileAction extends AbstractAction {

    public RenameFileAction() {
    }
}
