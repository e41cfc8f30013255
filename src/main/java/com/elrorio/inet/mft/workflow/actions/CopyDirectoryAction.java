package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: copy directory. */
public class CopyDirectoryAction extends AbstractAction {

    public CopyDirectoryAction() {
    }
}
