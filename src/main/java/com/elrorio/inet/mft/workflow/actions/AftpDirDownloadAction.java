package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp dir download. */
public class AftpDirDownloadAction extends AbstractRemoteAction {

    public AftpDirDownloadAction() {
    }
}
