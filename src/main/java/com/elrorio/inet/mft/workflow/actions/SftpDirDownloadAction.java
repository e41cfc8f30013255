package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a directory from an SFTP server. */
public class SftpDirDownloadAction extends AbstractRemoteAction {

    public SftpDirDownloadAction() {
        super(Protocol.SFTP, Operation.DIRECTORY_DOWNLOAD);
    }
}
