package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a directory from an FTP server. */
public class FtpDirDownloadAction extends AbstractRemoteAction {

    public FtpDirDownloadAction() {
        super(Protocol.FTP, Operation.DIRECTORY_DOWNLOAD);
    }
}
