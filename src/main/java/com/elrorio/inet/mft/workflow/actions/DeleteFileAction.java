package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: delete file. */
public class DeleteFileAction extends AbstractAction {

    public DeleteFileAction() {
    }
}
