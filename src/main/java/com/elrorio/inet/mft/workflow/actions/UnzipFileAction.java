package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: unzip file. */
public class UnzipFileAction extends AbstractAction {

    public UnzipFileAction() {
    }
}
