package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: zip file. */
public class ZipFileAction extends AbstractAction {

    public ZipFileAction() {
    }
}
