package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads the files whose names match a regex from an SFTP server. */
public class SftpRegexFileDownloadAction extends AbstractRemoteAction {

    public SftpRegexFileDownloadAction() {
        super(Protocol.SFTP, Operation.REGEX_DOWNLOAD);
    }
}
