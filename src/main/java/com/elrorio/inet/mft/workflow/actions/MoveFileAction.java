package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: move file. */
public class MoveFileAction extends AbstractAction {

    public MoveFileAction() {
    }
}
