/*
 * Sends every action event to the panel's performToolbarAction without passing the event on.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
    final TemplateListPanel panel;

    ToolbarActionListener(TemplateListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.performToolbarAction();
    }
}
