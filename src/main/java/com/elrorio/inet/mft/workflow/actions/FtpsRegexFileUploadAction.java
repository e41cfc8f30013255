package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads the files whose names match a regex to an FTPS server. */
public class FtpsRegexFileUploadAction extends AbstractRemoteAction {

    public FtpsRegexFileUploadAction() {
        super(Protocol.FTPS, Operation.REGEX_UPLOAD);
    }
}
