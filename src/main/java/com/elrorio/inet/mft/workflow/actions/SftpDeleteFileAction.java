package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp delete file. */
public class SftpDeleteFileAction extends AbstractRemoteAction {

    public SftpDeleteFileAction() {
    }
}
