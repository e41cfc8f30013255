package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps regex file download. */
public class FtpsRegexFileDownloadAction extends AbstractRemoteAction {

    public FtpsRegexFileDownloadAction() {
    }
}
