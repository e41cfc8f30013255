package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps file upload. */
public class FtpsFileUploadAction extends AbstractRemoteAction {

    public FtpsFileUploadAction() {
    }
}
