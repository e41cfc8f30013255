package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps delete directory. */
public class FtpsDeleteDirectoryAction extends AbstractRemoteAction {

    public FtpsDeleteDirectoryAction() {
    }
}
