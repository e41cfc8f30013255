package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a file on an AFTP server. */
public class AftpDeleteFileAction extends AbstractRemoteAction {

    public AftpDeleteFileAction() {
        super(Protocol.AFTP, Operation.DELETE_FILE);
    }
}
