package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp regex file download. */
public class AftpRegexFileDownloadAction extends AbstractRemoteAction {

    public AftpRegexFileDownloadAction() {
    }
}
