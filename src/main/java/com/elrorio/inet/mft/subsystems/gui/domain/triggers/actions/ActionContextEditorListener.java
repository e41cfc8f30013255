package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.workflow.ActionContext;

/** Hears the action an {@link ActionContextEditor} changed, or that it was cancelled. */
public interface ActionContextEditorListener {

    void onContextEditCancel(ActionContextEditor source);

    void replaceAction(ActionContextEditor source, ActionContext actionContext);
}
