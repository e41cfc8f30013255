package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: creates a directory on an AFTP server. */
public class AftpCreateDirectoryAction extends AbstractRemoteAction {

    public AftpCreateDirectoryAction() {
        super(Protocol.AFTP, Operation.CREATE_DIRECTORY);
    }
}
