/*
 * Action listener that ignores the event's details and, on every action, calls UsersView.editUser
 * on the view given at construction.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditUserAction implements ActionListener {

    final UsersView view;

    EditUserAction(UsersView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent actionevent) {
        view.editUser();
    }
}
