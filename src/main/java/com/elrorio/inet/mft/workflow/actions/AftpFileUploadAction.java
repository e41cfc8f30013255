package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a file to an AFTP server. */
public class AftpFileUploadAction extends AbstractRemoteAction {

    public AftpFileUploadAction() {
        super(Protocol.AFTP, Operation.FILE_UPLOAD);
    }
}
