package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp rename file. */
public class AftpRenameFileAction extends AbstractRemoteAction {

    public AftpRenameFileAction() {
    }
}
