package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: renames a file or directory on an SFTP server. */
public class SftpRenameFileAction extends AbstractRemoteAction {

    public SftpRenameFileAction() {
        super(Protocol.SFTP, Operation.RENAME);
    }
}
