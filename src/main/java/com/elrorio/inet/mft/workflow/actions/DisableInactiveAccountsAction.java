package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: disable inactive accounts. */
public class DisableInactiveAccountsAction extends AbstractAction {

    public DisableInactiveAccountsAction() {
    }
}
