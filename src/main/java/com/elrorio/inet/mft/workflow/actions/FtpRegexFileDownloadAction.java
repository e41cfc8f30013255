package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads the files whose names match a regex from an FTP server. */
public class FtpRegexFileDownloadAction extends AbstractRemoteAction {

    public FtpRegexFileDownloadAction() {
        super(Protocol.FTP, Operation.REGEX_DOWNLOAD);
    }
}
