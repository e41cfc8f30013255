/*
 * Forwards any action event it is attached to on to the editor panel's apply method, ignoring the
 * event itself.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {

    private final EditorPanel panel;

    ApplyListener(EditorPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.apply();
    }

}
