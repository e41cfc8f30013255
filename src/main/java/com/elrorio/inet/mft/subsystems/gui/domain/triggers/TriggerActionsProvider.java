package com.elrorio.inet.mft.subsystems.gui.domain.triggers;

import com.elrorio.inet.mft.workflow.ActionContext;

/** Gives the actions a trigger's editor holds. */
public interface TriggerActionsProvider {

    ActionContext[] getActions();
}
