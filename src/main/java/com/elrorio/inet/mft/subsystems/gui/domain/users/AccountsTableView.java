/*
 * Read-only table of accounts: setAccounts keeps those whose login, name or e-mail contains the
 * filter, ignoring case, and shows login, name, e-mail, company name and enabled flag. getContent
 * renders the rows as tab-separated text. Copy reports onClipboardCopied, and Close or the title
 * bar's close box reports onClipboardCancelled. The view never hides or clears itself; close and
 * clear are left to callers.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.Account;
import com.elrorio.util.gui.clipboard.ClipboardManager;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/** The accounts that match a filter, in a table whose text can be copied (one account a line, tab-separated). */
public class AccountsTableView implements ActionListener {

    /**
     * Column keys in table order; each also names its header text as "accounts.<key>", and the
     * first three are the searched ones.
     */
    private static final String[] COLUMNS = {"login", "name", "email", "company", "enabled"};

    private final JDialog dialog;
    private final DefaultTableModel rows;
    private final JButton copyButton;
    private AccountsTableListener listener;

    public AccountsTableView(Component owner, ClipboardManager clipboard) {
        dialog = ComponentLayouts.dialogFor(owner);
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setTitle(AccountsFilterDialog.MESSAGES.getText("accounts.title"));
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        String[] headers = new String[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            headers[i] = AccountsFilterDialog.MESSAGES.getText("accounts." + COLUMNS[i]);
        }
        rows = new DefaultTableModel(headers, 0) {
            // No cell can be edited; the table is only for viewing and copying.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        copyButton = new JButton(AccountsFilterDialog.MESSAGES.getText("accounts.copy"));
        JButton closeButton = new JButton(AccountsFilterDialog.MESSAGES.getText("close"));
        copyButton.addActionListener(this);
        closeButton.addActionListener(this);
        JPanel panel = new JPanel(new MigLayout("", "[grow,fill]", "[grow,fill][]"));
        panel.add(new JScrollPane(new JTable(rows)), "w 500::, h 200::, wrap");
        panel.add(copyButton, "split 2, right, growx 0");
        panel.add(closeButton, "growx 0");
        dialog.setContentPane(panel);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                listener.onClipboardCancelled(AccountsTableView.this);
            }
        });
    }

    public void setAccounts(Account[] accounts, String filter) {
        // Drops the previous rows so a new search replaces the list rather than extending it.
        rows.setRowCount(0);
        // Lowercasing both sides with a fixed locale makes the match case-insensitive and
        // independent of the default locale. An empty filter matches every account that has a
        // login, name or e-mail.
        String wanted = filter.toLowerCase(Locale.ENGLISH);
        for (Account account : accounts) {
            Object[] row = {account.getLogin(), account.getUsername(), account.getEmailAddress(),
                    account.getCompany() != null ? account.getCompany().getName() : null, account.isEnabled()};
            // Only login, name and e-mail are searched, and the break adds an account once even
            // when several of them match. For filter "Ann", login "joanna" matches at the first
            // column.
            for (int i = 0; i < 3; i++) {
                if (row[i] != null && ((String) row[i]).toLowerCase(Locale.ENGLISH).contains(wanted)) {
                    rows.addRow(row);
                    break;
                }
            }
        }
    }

    public void show(AccountsTableListener listener) {
        this.listener = listener;
        ComponentLayouts.showOverOwner(dialog);
    }

    public void close() {
        dialog.setVisible(false);
    }

    public void clear() {
        rows.setRowCount(0);
    }

    public String getContent() {
        StringBuilder content = new StringBuilder();
        for (int row = 0; row < rows.getRowCount(); row++) {
            for (int column = 0; column < rows.getColumnCount(); column++) {
                Object value = rows.getValueAt(row, column);
                // Empty cells become empty strings between tabs: {"ann", "Ann B", null, null,
                // true} gives "ann\tAnn B\t\t\ttrue" followed by a newline, and an empty table
                // gives "".
                content.append(column > 0 ? "\t" : "").append(value != null ? value : "");
            }
            content.append('\n');
        }
        return content.toString();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == copyButton) {
            listener.onClipboardCopied(this);
        } else {
            listener.onClipboardCancelled(this);
        }
    }
}
