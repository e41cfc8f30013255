package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp delete directory. */
public class SftpDeleteDirectoryAction extends AbstractRemoteAction {

    public SftpDeleteDirectoryAction() {
    }
}
