package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a directory from an FTPS server. */
public class FtpsDirDownloadAction extends AbstractRemoteAction {

    public FtpsDirDownloadAction() {
        super(Protocol.FTPS, Operation.DIRECTORY_DOWNLOAD);
    }
}
