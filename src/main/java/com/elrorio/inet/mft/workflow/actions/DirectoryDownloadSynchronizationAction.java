package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: directory download synchronization. */
public class DirectoryDownloadSynchronizationAction extends AbstractAction {

    public DirectoryDownloadSynchronizationAction() {
    }
}
