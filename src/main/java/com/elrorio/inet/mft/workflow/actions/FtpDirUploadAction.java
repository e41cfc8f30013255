package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a directory to an FTP server. */
public class FtpDirUploadAction extends AbstractRemoteAction {

    public FtpDirUploadAction() {
        super(Protocol.FTP, Operation.DIRECTORY_UPLOAD);
    }
}
