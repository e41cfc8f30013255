/*
 * Passes every action event it is registered for to the dialog's confirm method, whatever the
 * event's source or command.
 */
package com.elrorio.inet.mft.subsystems.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Confirms the list dialog. */
class ConfirmActionHandler implements ActionListener {

    private final ListEntryDialog dialog;

    ConfirmActionHandler(ListEntryDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
