package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: twitter update. */
public class TwitterUpdateAction extends AbstractAction {

    public TwitterUpdateAction() {
    }
}
