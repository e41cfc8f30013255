package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: gunzip file. */
public class GunzipFileAction extends AbstractAction {

    public GunzipFileAction() {
    }
}
