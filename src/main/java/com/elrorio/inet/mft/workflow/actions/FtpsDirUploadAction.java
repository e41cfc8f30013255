package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps dir upload. */
public class FtpsDirUploadAction extends AbstractRemoteAction {

    public FtpsDirUploadAction() {
    }
}
