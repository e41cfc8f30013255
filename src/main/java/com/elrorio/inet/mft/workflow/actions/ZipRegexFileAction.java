package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: zip regex file. */
public class ZipRegexFileAction extends AbstractAction {

    public ZipRegexFileAction() {
    }
}
