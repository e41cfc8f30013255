package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: file transfer script. */
public class FileTransferScriptAction extends AbstractAction {

    public FileTransferScriptAction() {
    }
}
