package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps rename file. */
public class FtpsRenameFileAction extends AbstractRemoteAction {

    public FtpsRenameFileAction() {
    }
}
