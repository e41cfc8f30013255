package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: directory upload synchronization. */
public class DirectoryUploadSynchronizationAction extends AbstractAction {

    public DirectoryUploadSynchronizationAction() {
    }
}
