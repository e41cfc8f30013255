package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: delete accounts. */
public class DeleteAccountsAction extends AbstractAction {

    public DeleteAccountsAction() {
    }
}
