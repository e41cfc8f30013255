package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: tar directory. */
public class TarDirectoryAction extends AbstractAction {

    public TarDirectoryAction() {
    }
}
