package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: move regex file. */
public class MoveRegexFileAction extends AbstractAction {

    public MoveRegexFileAction() {
    }
}
