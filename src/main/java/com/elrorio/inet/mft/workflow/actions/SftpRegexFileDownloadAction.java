package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp regex file download. */
public class SftpRegexFileDownloadAction extends AbstractRemoteAction {

    public SftpRegexFileDownloadAction() {
    }
}
