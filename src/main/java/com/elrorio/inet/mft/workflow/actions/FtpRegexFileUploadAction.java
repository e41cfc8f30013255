package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp regex file upload. */
public class FtpRegexFileUploadAction extends AbstractRemoteAction {

    public FtpRegexFileUploadAction() {
    }
}
