package com.elrorio.inet.mft.subsystems.gui.domain.users;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Tells the user that an account needs a root folder, of its own or through one of its groups. */
public class RootRequiredNotice {

    private final Component owner;

    public RootRequiredNotice(Component owner) {
        this.owner = owner;
    }

    public void report() {
        JOptionPane.showMessageDialog(owner, AccountsFilterDialog.MESSAGES.getText("root.required"),
                AccountsFilterDialog.MESSAGES.getText("error.title"), JOptionPane.ERROR_MESSAGE);
    }
}
