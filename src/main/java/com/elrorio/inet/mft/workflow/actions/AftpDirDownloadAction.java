package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a directory from an AFTP server. */
public class AftpDirDownloadAction extends AbstractRemoteAction {

    public AftpDirDownloadAction() {
        super(Protocol.AFTP, Operation.DIRECTORY_DOWNLOAD);
    }
}
