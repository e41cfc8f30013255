package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp create directory. */
public class AftpCreateDirectoryAction extends AbstractRemoteAction {

    public AftpCreateDirectoryAction() {
    }
}
