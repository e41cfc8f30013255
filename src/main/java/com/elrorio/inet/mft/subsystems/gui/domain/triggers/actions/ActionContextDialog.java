/*
 * Asks the user, over the parent component, whether to remove one action, naming it by its class's
 * simple name, and reports the answer to an ActionContextDialogListener. Yes goes to removeAction,
 * and any other result, including closing the window, goes to onRefresh.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.workflow.ActionContext;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Asks whether to remove an action from a trigger. */
public class ActionContextDialog {

    private final Component parent;

    public ActionContextDialog(Component parent) {
        this.parent = parent;
    }

    public void show(ActionContextDialogListener listener, ActionContext context) {
        int answer = JOptionPane.showConfirmDialog(parent,
                ActionsListPanel.MESSAGES.getText("remove.question") + " " + context.getActionClass().getSimpleName(),
                ActionsListPanel.MESSAGES.getText("remove.title"), JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            listener.removeAction(context);
        } else {
            listener.onRefresh();
        }
    }
}
