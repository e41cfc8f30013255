package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps delete file. */
public class FtpsDeleteFileAction extends AbstractRemoteAction {

    public FtpsDeleteFileAction() {
    }
}
