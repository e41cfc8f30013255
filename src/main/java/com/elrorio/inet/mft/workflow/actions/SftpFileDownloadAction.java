package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp file download. */
public class SftpFileDownloadAction extends AbstractRemoteAction {

    public SftpFileDownloadAction() {
    }
}
