package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads the files whose names match a regex from an AFTP server. */
public class AftpRegexFileDownloadAction extends AbstractRemoteAction {

    public AftpRegexFileDownloadAction() {
        super(Protocol.AFTP, Operation.REGEX_DOWNLOAD);
    }
}
