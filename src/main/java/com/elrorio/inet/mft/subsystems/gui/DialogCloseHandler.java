package com.elrorio.inet.mft.subsystems.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the list dialog when its window is closed. */
class DialogCloseHandler extends WindowAdapter {

    private final ListEntryDialog dialog;

    DialogCloseHandler(ListEntryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
