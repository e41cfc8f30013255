/*
 * Holds a UserPanel in a modal window. open fills the panel with the accounts read from a file and
 * shows the window over its owner. hide only hides the window, as after an import, while close
 * hides it and then calls the callback's onUserRemoved with the panel.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.Account;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.Dialog;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/** The window of an import: its accounts to tick; closing it imports nothing. */
public class UserDialog {

    private final JDialog dialog;
    private final UserPanel panel;
    private final UserChangeCallback callback;

    public UserDialog(Component owner, UserChangeCallback callback) {
        this.callback = callback;
        dialog = ComponentLayouts.dialogFor(owner);
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setTitle(AccountsFilterDialog.MESSAGES.getText("users.import.title"));
        // Closing the window from its title bar does not hide it; a DialogCloseAdapter holding
        // this dialog is registered instead.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        panel = new UserPanel(callback);
        dialog.setContentPane(panel);
        dialog.addWindowListener(new DialogCloseAdapter(this));
    }

    public void open(List<Account> accounts) {
        panel.setAccounts(accounts);
        ComponentLayouts.showOverOwner(dialog);
    }

    public void hide() {
        dialog.setVisible(false);
    }

    public void close() {
        hide();
        callback.onUserRemoved(panel);
    }
}
