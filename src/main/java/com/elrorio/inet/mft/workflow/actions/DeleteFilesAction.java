package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: delete files. */
public class DeleteFilesAction extends AbstractAction {

    public DeleteFilesAction() {
    }
}
