package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp file download. */
public class AftpFileDownloadAction extends AbstractRemoteAction {

    public AftpFileDownloadAction() {
    }
}
