package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: zip directory. */
public class ZipDirectoryAction extends AbstractAction {

    public ZipDirectoryAction() {
    }
}
