package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads the files whose names match a regex to an SFTP server. */
public class SftpRegexFileUploadAction extends AbstractRemoteAction {

    public SftpRegexFileUploadAction() {
        super(Protocol.SFTP, Operation.REGEX_UPLOAD);
    }
}
