/*
 * Action listener that ignores the event's details and, on every action, calls
 * UsersView.importUsers on the view given at construction.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportUsersAction implements ActionListener {

    final UsersView view;

    ImportUsersAction(UsersView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent actionevent) {
        view.importUsers();
    }
}
