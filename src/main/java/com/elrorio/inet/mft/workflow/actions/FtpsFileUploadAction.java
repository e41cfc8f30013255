package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: uploads a file to an FTPS server. */
public class FtpsFileUploadAction extends AbstractRemoteAction {

    public FtpsFileUploadAction() {
        super(Protocol.FTPS, Operation.FILE_UPLOAD);
    }
}
