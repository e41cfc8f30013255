package com.elrorio.inet.mft.workflow.actions;

/** Workflow action: PGP-encrypt a file. */
public class PGPEncryptFileAction extends PGPAction {

    public PGPEncryptFileAction() {
        super(PGPEncryptFileAction.class.getSimpleName());
    }
}
