package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp dir upload. */
public class FtpDirUploadAction extends AbstractRemoteAction {

    public FtpDirUploadAction() {
    }
}
