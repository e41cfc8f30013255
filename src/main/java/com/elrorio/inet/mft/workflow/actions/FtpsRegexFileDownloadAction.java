package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: downloads the files whose names match a regex from an FTPS server. */
public class FtpsRegexFileDownloadAction extends AbstractRemoteAction {

    public FtpsRegexFileDownloadAction() {
        super(Protocol.FTPS, Operation.REGEX_DOWNLOAD);
    }
}
