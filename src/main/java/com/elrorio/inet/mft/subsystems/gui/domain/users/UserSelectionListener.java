package com.elrorio.inet.mft.subsystems.gui.domain.users;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tells the panel its selection changed on every list selection event, including those fired while
 * the selection is still adjusting.
 */
class UserSelectionListener implements ListSelectionListener {
    final UserListPanel panel;

    UserSelectionListener(UserListPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        panel.selectionChanged();
    }
}
