package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp delete file. */
public class FtpDeleteFileAction extends AbstractRemoteAction {

    public FtpDeleteFileAction() {
    }
}
