/*
 * Action listener that ignores the event's details and, on every action, calls
 * TemplatesView.removeTemplate on the view given at construction.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveTemplateAction implements ActionListener {

    final TemplatesView view;

    RemoveTemplateAction(TemplatesView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent actionevent) {
        view.removeTemplate();
    }
}
