/*
 * Action listener that ignores the event's details and, on every action, calls AccountsToolbar.add
 * on the toolbar given at construction.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarAddAction implements ActionListener {

    final AccountsToolbar toolbar;

    ToolbarAddAction(AccountsToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent actionevent) {
        toolbar.add();
    }
}
