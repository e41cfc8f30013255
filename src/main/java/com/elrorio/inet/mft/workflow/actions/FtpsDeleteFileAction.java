package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a file on an FTPS server. */
public class FtpsDeleteFileAction extends AbstractRemoteAction {

    public FtpsDeleteFileAction() {
        super(Protocol.FTPS, Operation.DELETE_FILE);
    }
}
