package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a directory to an SFTP server. */
public class SftpDirUploadAction extends AbstractRemoteAction {

    public SftpDirUploadAction() {
        super(Protocol.SFTP, Operation.DIRECTORY_UPLOAD);
    }
}
