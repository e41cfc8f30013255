package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: renames a file or directory on an FTPS server. */
public class FtpsRenameFileAction extends AbstractRemoteAction {

    public FtpsRenameFileAction() {
        super(Protocol.FTPS, Operation.RENAME);
    }
}
