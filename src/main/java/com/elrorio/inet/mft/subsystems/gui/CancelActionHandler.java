package com.elrorio.inet.mft.subsystems.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Cancels the list dialog, from its button or its escape key. */
class CancelActionHandler extends AbstractAction {

    private final ListEntryDialog dialog;

    CancelActionHandler(ListEntryDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
