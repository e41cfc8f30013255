package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a directory to an FTPS server. */
public class FtpsDirUploadAction extends AbstractRemoteAction {

    public FtpsDirUploadAction() {
        super(Protocol.FTPS, Operation.DIRECTORY_UPLOAD);
    }
}
