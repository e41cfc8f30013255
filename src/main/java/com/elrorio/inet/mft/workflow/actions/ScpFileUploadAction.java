package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a file to an SCP server. */
public class ScpFileUploadAction extends AbstractRemoteAction {

    public ScpFileUploadAction() {
        super(Protocol.SCP, Operation.FILE_UPLOAD);
    }
}
