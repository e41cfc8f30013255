package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp dir upload. */
public class AftpDirUploadAction extends AbstractRemoteAction {

    public AftpDirUploadAction() {
    }
}
