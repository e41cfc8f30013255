package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.workflow.ActionContext;

/** Hears whether the removal of an action was confirmed in an {@link ActionContextDialog}. */
public interface ActionContextDialogListener {

    void removeAction(ActionContext actionContext);

    void onRefresh();
}
