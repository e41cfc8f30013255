package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a directory with all it holds on an FTP server. */
public class FtpDeleteDirectoryAction extends AbstractRemoteAction {

    public FtpDeleteDirectoryAction() {
        super(Protocol.FTP, Operation.DELETE_DIRECTORY);
    }
}
