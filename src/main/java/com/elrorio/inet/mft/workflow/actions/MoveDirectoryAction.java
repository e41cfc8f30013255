package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: move directory. */
public class MoveDirectoryAction extends AbstractAction {

    public MoveDirectoryAction() {
    }
}
