package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp rename file. */
public class SftpRenameFileAction extends AbstractRemoteAction {

    public SftpRenameFileAction() {
    }
}
