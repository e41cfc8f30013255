/*
 * When the window gets a close request, such as from its title bar, this sends it to the
 * UserDialog's own close method.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter {
    final UserDialog dialog;

    DialogCloseAdapter(UserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
