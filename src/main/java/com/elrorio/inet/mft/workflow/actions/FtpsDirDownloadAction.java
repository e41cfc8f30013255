package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps dir download. */
public class FtpsDirDownloadAction extends AbstractRemoteAction {

    public FtpsDirDownloadAction() {
    }
}
