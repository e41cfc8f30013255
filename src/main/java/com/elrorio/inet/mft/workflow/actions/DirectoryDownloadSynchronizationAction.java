package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads the files of a remote directory missing locally, newer or of another size. */
public class DirectoryDownloadSynchronizationAction extends AbstractRemoteAction {

    public DirectoryDownloadSynchronizationAction() {
        super(null, Operation.SYNCHRONIZE_DOWNLOAD);
    }
}
