package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp regex file upload. */
public class AftpRegexFileUploadAction extends AbstractRemoteAction {

    public AftpRegexFileUploadAction() {
    }
}
