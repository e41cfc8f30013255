package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: send email. */
public class SendEmailAction extends AbstractAction {

    public SendEmailAction() {
    }
}
