/*
 * When the window gets a close request, such as from its title bar, this sends it to the
 * AccountPanel's own close method.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PanelCloseAdapter extends WindowAdapter {
    final AccountPanel panel;

    PanelCloseAdapter(AccountPanel panel) {
        this.panel = panel;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        panel.close();
    }
}
