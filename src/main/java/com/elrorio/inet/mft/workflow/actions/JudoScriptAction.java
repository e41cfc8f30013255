package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: judo script. */
public class JudoScriptAction extends AbstractAction {

    public JudoScriptAction() {
    }
}
