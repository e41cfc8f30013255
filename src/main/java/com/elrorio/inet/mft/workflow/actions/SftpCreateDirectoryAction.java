package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: creates a directory on an SFTP server. */
public class SftpCreateDirectoryAction extends AbstractRemoteAction {

    public SftpCreateDirectoryAction() {
        super(Protocol.SFTP, Operation.CREATE_DIRECTORY);
    }
}
