package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp delete directory. */
public class FtpDeleteDirectoryAction extends AbstractRemoteAction {

    public FtpDeleteDirectoryAction() {
    }
}
