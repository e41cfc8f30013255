/*
 * When the window gets a close request, such as from its title bar, this sends it to the
 * EditDialog's own close method.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditCloseAdapter extends WindowAdapter {
    final EditDialog dialog;

    EditCloseAdapter(EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
