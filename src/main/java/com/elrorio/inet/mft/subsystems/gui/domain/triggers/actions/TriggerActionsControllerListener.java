package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.workflow.ActionContext;

/** Hears the action a {@link TriggerActionsController} adds, or that it was cancelled. */
public interface TriggerActionsControllerListener {

    void onEditorCancel(TriggerActionsController editor);

    void addAction(TriggerActionsController editor, ActionContext actionContext);
}
