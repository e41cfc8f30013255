package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps create directory. */
public class FtpsCreateDirectoryAction extends AbstractRemoteAction {

    public FtpsCreateDirectoryAction() {
    }
}
