/*
 * Routes each action event to the held item list panel, which then removes whichever item is
 * currently selected there.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveActionListener implements ActionListener {
    final ItemListPanel panel;

    RemoveActionListener(ItemListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.removeSelected();
    }
}
