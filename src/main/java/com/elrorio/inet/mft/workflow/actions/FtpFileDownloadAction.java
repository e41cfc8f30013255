package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a file from an FTP server. */
public class FtpFileDownloadAction extends AbstractRemoteAction {

    public FtpFileDownloadAction() {
        super(Protocol.FTP, Operation.FILE_DOWNLOAD);
    }
}
