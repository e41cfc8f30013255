package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp dir upload. */
public class SftpDirUploadAction extends AbstractRemoteAction {

    public SftpDirUploadAction() {
    }
}
