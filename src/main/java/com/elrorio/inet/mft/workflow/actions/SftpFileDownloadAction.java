package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a file from an SFTP server. */
public class SftpFileDownloadAction extends AbstractRemoteAction {

    public SftpFileDownloadAction() {
        super(Protocol.SFTP, Operation.FILE_DOWNLOAD);
    }
}
