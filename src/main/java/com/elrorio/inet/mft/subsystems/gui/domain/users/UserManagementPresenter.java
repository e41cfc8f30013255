package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Tells the user that the edited account needs a root folder, of its own or through one of its groups. */
public class UserManagementPresenter {

    private final Component owner;

    public UserManagementPresenter(Component owner) {
        this.owner = owner;
    }

    public void showValidationError() {
        JOptionPane.showMessageDialog(owner, AccountsFilterDialog.MESSAGES.getText("root.required"),
                AccountsFilterDialog.MESSAGES.getText("error.title"), JOptionPane.ERROR_MESSAGE);
    }
}
