package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp dir download. */
public class FtpDirDownloadAction extends AbstractRemoteAction {

    public FtpDirDownloadAction() {
    }
}
