package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads the files whose names match a regex to an AFTP server. */
public class AftpRegexFileUploadAction extends AbstractRemoteAction {

    public AftpRegexFileUploadAction() {
        super(Protocol.AFTP, Operation.REGEX_UPLOAD);
    }
}
