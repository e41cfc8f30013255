package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: twitter direct message. */
public class TwitterDirectMessageAction extends AbstractAction {

    public TwitterDirectMessageAction() {
    }
}
