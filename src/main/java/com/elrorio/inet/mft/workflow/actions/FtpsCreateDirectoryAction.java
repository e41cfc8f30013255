package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: creates a directory on an FTPS server. */
public class FtpsCreateDirectoryAction extends AbstractRemoteAction {

    public FtpsCreateDirectoryAction() {
        super(Protocol.FTPS, Operation.CREATE_DIRECTORY);
    }
}
