package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: ftps regex file upload. */
public class FtpsRegexFileUploadAction extends AbstractRemoteAction {

    public FtpsRegexFileUploadAction() {
    }
}
