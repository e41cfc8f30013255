package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a file from an AFTP server. */
public class AftpFileDownloadAction extends AbstractRemoteAction {

    public AftpFileDownloadAction() {
        super(Protocol.AFTP, Operation.FILE_DOWNLOAD);
    }
}
