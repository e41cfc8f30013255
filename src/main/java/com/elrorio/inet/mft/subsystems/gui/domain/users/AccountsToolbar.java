/*
 * Column of three buttons without insets; each button's action object gets this toolbar, and add,
 * edit and remove forward to the listener with the toolbar as source. setSelected turns edit and
 * remove on or off together.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** The users list's add, edit and remove buttons; edit and remove wait for a selected user. */
public class AccountsToolbar {

    private final AccountsToolbarListener listener;
    private final JPanel panel;
    private final JButton editButton;
    private final JButton removeButton;

    public AccountsToolbar(AccountsToolbarListener listener) {
        this.listener = listener;
        JButton addButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.add"));
        editButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.edit"));
        removeButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.remove"));
        addButton.addActionListener(new ToolbarAddAction(this));
        editButton.addActionListener(new ToolbarEditAction(this));
        removeButton.addActionListener(new ToolbarRemoveAction(this));
        // "wrap 1" puts one button per row, and the fill column gives them all the same width.
        panel = new JPanel(new MigLayout("wrap 1, ins 0", "[grow,fill]"));
        panel.add(addButton);
        panel.add(editButton);
        panel.add(removeButton);
        // Edit and remove start disabled, since no user is selected yet.
        setSelected(false);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void setSelected(boolean selected) {
        editButton.setEnabled(selected);
        removeButton.setEnabled(selected);
    }

    void add() {
        listener.onAdd(this);
    }

    void edit() {
        listener.onEdit(this);
    }

    void remove() {
        listener.onRemove(this);
    }
}
