package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: copy regex file. */
public class CopyRegexFileAction extends AbstractAction {

    public CopyRegexFileAction() {
    }
}
