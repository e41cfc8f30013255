package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: check email. */
public class CheckEmailAction extends AbstractAction {

    public CheckEmailAction() {
    }
}
