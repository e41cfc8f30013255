package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp file upload. */
public class FtpFileUploadAction extends AbstractRemoteAction {

    public FtpFileUploadAction() {
    }
}
