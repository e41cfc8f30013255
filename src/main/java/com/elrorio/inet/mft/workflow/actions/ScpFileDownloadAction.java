package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: scp file download. */
public class ScpFileDownloadAction extends AbstractRemoteAction {

    public ScpFileDownloadAction() {
    }
}
