package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: aftp delete file. */
public class AftpDeleteFileAction extends AbstractRemoteAction {

    public AftpDeleteFileAction() {
    }
}
