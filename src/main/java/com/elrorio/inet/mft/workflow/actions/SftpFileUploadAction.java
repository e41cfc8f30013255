package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a file to an SFTP server. */
public class SftpFileUploadAction extends AbstractRemoteAction {

    public SftpFileUploadAction() {
        super(Protocol.SFTP, Operation.FILE_UPLOAD);
    }
}
