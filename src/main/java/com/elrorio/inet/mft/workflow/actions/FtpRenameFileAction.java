package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp rename file. */
public class FtpRenameFileAction extends AbstractRemoteAction {

    public FtpRenameFileAction() {
    }
}
