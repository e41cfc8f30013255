package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads a file from an SCP server. */
public class ScpFileDownloadAction extends AbstractRemoteAction {

    public ScpFileDownloadAction() {
        super(Protocol.SCP, Operation.FILE_DOWNLOAD);
    }
}
