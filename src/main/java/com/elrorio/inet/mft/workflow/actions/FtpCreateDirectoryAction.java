package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: creates a directory on an FTP server. */
public class FtpCreateDirectoryAction extends AbstractRemoteAction {

    public FtpCreateDirectoryAction() {
        super(Protocol.FTP, Operation.CREATE_DIRECTORY);
    }
}
