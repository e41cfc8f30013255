package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftp regex file download. */
public class FtpRegexFileDownloadAction extends AbstractRemoteAction {

    public FtpRegexFileDownloadAction() {
    }
}
