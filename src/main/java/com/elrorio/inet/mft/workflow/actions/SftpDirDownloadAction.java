package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp dir download. */
public class SftpDirDownloadAction extends AbstractRemoteAction {

    public SftpDirDownloadAction() {
    }
}
