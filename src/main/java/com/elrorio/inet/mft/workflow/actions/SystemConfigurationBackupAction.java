package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: system configuration backup. */
public class SystemConfigurationBackupAction extends AbstractAction {

    public SystemConfigurationBackupAction() {
    }
}
