package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: sftp create directory. */
public class SftpCreateDirectoryAction extends AbstractRemoteAction {

    public SftpCreateDirectoryAction() {
    }
}
