package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: gzip file. */
public class GzipFileAction extends AbstractAction {

    public GzipFileAction() {
    }
}
