package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a directory with all it holds on an FTPS server. */
public class FtpsDeleteDirectoryAction extends AbstractRemoteAction {

    public FtpsDeleteDirectoryAction() {
        super(Protocol.FTPS, Operation.DELETE_DIRECTORY);
    }
}
