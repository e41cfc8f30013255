package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp file upload. */
public class SftpFileUploadAction extends AbstractRemoteAction {

    public SftpFileUploadAction() {
    }
}
