package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: system out. */
public class SystemOutAction extends AbstractAction {

    public SystemOutAction() {
    }
}
