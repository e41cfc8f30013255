package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp file download. */
public class FtpFileDownloadAction extends AbstractRemoteAction {

    public FtpFileDownloadAction() {
    }
}
