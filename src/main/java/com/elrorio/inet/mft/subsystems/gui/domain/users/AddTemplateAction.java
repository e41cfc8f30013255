/*
 * Action listener that ignores the event's details and, on every action, calls
 * TemplatesView.addTemplate on the view given at construction.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTemplateAction implements ActionListener {

    final TemplatesView view;

    AddTemplateAction(TemplatesView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent actionevent) {
        view.addTemplate();
    }
}
