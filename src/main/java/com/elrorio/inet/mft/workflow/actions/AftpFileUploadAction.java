package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp file upload. */
public class AftpFileUploadAction extends AbstractRemoteAction {

    public AftpFileUploadAction() {
    }
}
