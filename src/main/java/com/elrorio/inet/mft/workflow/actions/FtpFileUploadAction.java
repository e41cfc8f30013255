package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a file to an FTP server. */
public class FtpFileUploadAction extends AbstractRemoteAction {

    public FtpFileUploadAction() {
        super(Protocol.FTP, Operation.FILE_UPLOAD);
    }
}
