package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp create directory. */
public class FtpCreateDirectoryAction extends AbstractRemoteAction {

    public FtpCreateDirectoryAction() {
    }
}
