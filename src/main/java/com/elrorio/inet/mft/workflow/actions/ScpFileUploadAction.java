package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: scp file upload. */
public class ScpFileUploadAction extends AbstractRemoteAction {

    public ScpFileUploadAction() {
    }
}
