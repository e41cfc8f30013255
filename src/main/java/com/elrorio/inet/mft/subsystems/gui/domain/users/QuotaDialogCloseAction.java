/*
 * Action listener that ignores the event's details and, on every action, calls
 * AccountQuotaDialog.closeButtonPressed on the dialog given at construction.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuotaDialogCloseAction implements ActionListener {

    final AccountQuotaDialog dialog;

    QuotaDialogCloseAction(AccountQuotaDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        dialog.closeButtonPressed();
    }
}
