package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a file on an SFTP server. */
public class SftpDeleteFileAction extends AbstractRemoteAction {

    public SftpDeleteFileAction() {
        super(Protocol.SFTP, Operation.DELETE_FILE);
    }
}
