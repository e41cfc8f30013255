package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp delete directory. */
public class AftpDeleteDirectoryAction extends AbstractRemoteAction {

    public AftpDeleteDirectoryAction() {
    }
}
