package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads the files of a local directory missing remotely, newer or of another size. */
public class DirectoryUploadSynchronizationAction extends AbstractRemoteAction {

    public DirectoryUploadSynchronizationAction() {
        super(null, Operation.SYNCHRONIZE_UPLOAD);
    }
}
