/*
 * Wraps a TriggerActionsController so it edits an action a trigger already holds. show stores the
 * listener and passes every argument to the controller's edit, with this object as the
 * controller's callback. The controller's finished context arrives in addAction and is passed on
 * as replaceAction, while a cancel becomes onContextEditCancel. show has to run before any
 * callback, because both callbacks go to the listener it stores.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.subsystems.gui.ActionRegistry;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.workflow.ActionContext;
import com.elrorio.util.Customizer;
import com.elrorio.util.Guard;
import com.elrorio.util.gui.clipboard.Clipboard;

import java.awt.Component;
import java.util.List;

/** Edits the property values of an action a trigger already has. */
public class ActionContextEditor implements TriggerActionsControllerListener {

    private final TriggerActionsController controller;

    private ActionContextEditorListener listener;

    /**
     * Builds a new controller for the given parent component and clipboard.
     */
    public static ActionContextEditor create(Component parent, Clipboard clipboard) {
        return new ActionContextEditor(TriggerActionsController.create(parent, clipboard));
    }

    public ActionContextEditor(TriggerActionsController controller) {
        Guard.notNull(controller);
        this.controller = controller;
    }

    public void show(ActionContextEditorListener listener,
                     ActionRegistry registry,
                     ServerContext context,
                     DomainModel model,
                     List<String> variables,
                     Customizer customizer,
                     ActionContext actionContext) {
        Guard.notNull(listener);
        this.listener = listener;
        controller.edit(this, registry, context, model, variables, customizer, actionContext);
    }

    @Override
    public void onEditorCancel(TriggerActionsController editor) {
        listener.onContextEditCancel(this);
    }

    /**
     * The controller reports its finished context as an addition, and here that context replaces
     * the edited one instead.
     */
    @Override
    public void addAction(TriggerActionsController editor, ActionContext actionContext) {
        listener.replaceAction(this, actionContext);
    }
}
