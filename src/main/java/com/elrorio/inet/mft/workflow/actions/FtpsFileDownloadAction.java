package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps file download. */
public class FtpsFileDownloadAction extends AbstractRemoteAction {

    public FtpsFileDownloadAction() {
    }
}
