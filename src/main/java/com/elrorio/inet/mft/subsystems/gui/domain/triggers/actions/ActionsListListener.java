/*
 * Receives the requests an ActionsListPanel makes from its buttons. Each index is the list's
 * selected row at the time of the click, and after a move call the panel shifts its selection to
 * follow the entry.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.workflow.ActionContext;

/** Hears the buttons of an {@link ActionsListPanel}. */
public interface ActionsListListener {

    void openActionEditor(ActionsListPanel source);

    void openAddAction(ActionsListPanel source, ActionContext context);

    void openEditorAt(ActionsListPanel source, ActionContext actionContext, int index);

    void moveActionUp(ActionsListPanel source, int index);

    void moveActionDown(ActionsListPanel source, int index);
}
