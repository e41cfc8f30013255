package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a directory with all it holds on an AFTP server. */
public class AftpDeleteDirectoryAction extends AbstractRemoteAction {

    public AftpDeleteDirectoryAction() {
        super(Protocol.AFTP, Operation.DELETE_DIRECTORY);
    }
}
