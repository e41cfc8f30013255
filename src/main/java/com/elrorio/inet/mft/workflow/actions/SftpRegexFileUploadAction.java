package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp regex file upload. */
public class SftpRegexFileUploadAction extends AbstractRemoteAction {

    public SftpRegexFileUploadAction() {
    }
}
