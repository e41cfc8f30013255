package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: renames a file or directory on an FTP server. */
public class FtpRenameFileAction extends AbstractRemoteAction {

    public FtpRenameFileAction() {
        super(Protocol.FTP, Operation.RENAME);
    }
}
