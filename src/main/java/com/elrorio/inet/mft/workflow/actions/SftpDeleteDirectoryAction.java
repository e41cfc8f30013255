package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a directory with all it holds on an SFTP server. */
public class SftpDeleteDirectoryAction extends AbstractRemoteAction {

    public SftpDeleteDirectoryAction() {
        super(Protocol.SFTP, Operation.DELETE_DIRECTORY);
    }
}
