package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: deletes a file on an FTP server. */
public class FtpDeleteFileAction extends AbstractRemoteAction {

    public FtpDeleteFileAction() {
        super(Protocol.FTP, Operation.DELETE_FILE);
    }
}
