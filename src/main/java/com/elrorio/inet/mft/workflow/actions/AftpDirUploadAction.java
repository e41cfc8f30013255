package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a directory to an AFTP server. */
public class AftpDirUploadAction extends AbstractRemoteAction {

    public AftpDirUploadAction() {
        super(Protocol.AFTP, Operation.DIRECTORY_UPLOAD);
    }
}
