/*
 * Sends the window-closing event of a TemplateChooserDialog to its cancel method, so closing the
 * window acts the same as cancelling.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingAdapter extends WindowAdapter {

    final TemplateChooserDialog dialog;

    WindowClosingAdapter(TemplateChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent windowevent) {
        dialog.cancel();
    }
}
