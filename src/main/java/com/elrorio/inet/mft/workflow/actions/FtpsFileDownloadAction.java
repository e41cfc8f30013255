package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a file from an FTPS server. */
public class FtpsFileDownloadAction extends AbstractRemoteAction {

    public FtpsFileDownloadAction() {
        super(Protocol.FTPS, Operation.FILE_DOWNLOAD);
    }
}
