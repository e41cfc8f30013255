package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: disable account. */
public class DisableAccountAction extends AbstractAction {

    public DisableAccountAction() {
    }
}
