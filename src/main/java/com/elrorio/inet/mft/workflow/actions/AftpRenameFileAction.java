package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: renames a file or directory on an AFTP server. */
public class AftpRenameFileAction extends AbstractRemoteAction {

    public AftpRenameFileAction() {
        super(Protocol.AFTP, Operation.RENAME);
    }
}
