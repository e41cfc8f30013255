/*
 * Shows accounts in a read-only, single-selection table whose rows are rebuilt from each
 * collection passed to setAccounts and can be sorted by clicking a header. The selected login is
 * read through the sorter's mapping from view rows to model rows. Each selection change tells the
 * toolbar whether a row is selected.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.AccountInfo;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/** The accounts of the users tab, one a row: login, company and administrator; a selection enables the toolbar's edit and remove. */
public class UserListPanel {

    private final AccountsToolbar toolbar;
    private final DefaultTableModel rows;
    private final JTable table;
    private final JScrollPane pane;

    public UserListPanel(AccountsToolbar toolbar, JPopupMenu menu) {
        this.toolbar = toolbar;
        rows = new DefaultTableModel(new Object[]{AccountsFilterDialog.MESSAGES.getText("users.login"),
                AccountsFilterDialog.MESSAGES.getText("users.company"), AccountsFilterDialog.MESSAGES.getText("users.administrator")}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            public Class<?> getColumnClass(int column) {
                // Boolean makes the administrator column show a check box instead of text.
                return column == 2 ? Boolean.class : String.class;
            }
        };
        table = new JTable(rows);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Once the user sorts, view rows no longer match model rows; getSelectedLogin converts
        // between them.
        table.setAutoCreateRowSorter(true);
        table.setComponentPopupMenu(menu);
        table.getSelectionModel().addListSelectionListener(new UserSelectionListener(this));
        pane = new JScrollPane(table);
    }

    public JComponent getComponent() {
        return pane;
    }

    public void setAccounts(Collection<AccountInfo> accounts) {
        // Drops every old row before the new ones are added, so no account from an earlier call
        // remains.
        rows.setRowCount(0);
        for (AccountInfo account : accounts) {
            rows.addRow(new Object[]{account.getLogin(), account.getCompany(), account.isAdministrator()});
        }
    }

    public String getSelectedLogin() {
        int row = table.getSelectedRow();
        // With no selection the row is -1 and the result is null, which the toolbar reads as
        // nothing selected.
        return row < 0 ? null : (String) rows.getValueAt(table.convertRowIndexToModel(row), 0);
    }

    void selectionChanged() {
        toolbar.setSelected(getSelectedLogin() != null);
    }
}
