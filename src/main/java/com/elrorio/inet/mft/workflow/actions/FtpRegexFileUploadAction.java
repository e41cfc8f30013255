package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads the files whose names match a regex to an FTP server. */
public class FtpRegexFileUploadAction extends AbstractRemoteAction {

    public FtpRegexFileUploadAction() {
        super(Protocol.FTP, Operation.REGEX_UPLOAD);
    }
}
