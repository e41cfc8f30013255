/*
 * Lists one ListEntry per account and keeps the ticked accounts in chosen. chosen starts with
 * every account and changes as entries report being ticked or unticked. The import button is
 * enabled only while chosen is not empty; pressing it hands the panel to the callback, which reads
 * the accounts back through getAccounts.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.Account;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/** The accounts read from an export file, each to be imported or left out, and the import button while any is ticked. */
public class UserPanel extends JPanel implements EntryChangeCallback {

    private final UserChangeCallback callback;
    private final JPanel entries;
    private final JButton importButton;
    private final List<Account> chosen = new ArrayList<Account>();

    public UserPanel(UserChangeCallback callback) {
        super(new MigLayout("wrap 1", "[grow,fill]", "[grow,fill][]"));
        this.callback = callback;
        entries = new JPanel(new MigLayout("wrap 1"));
        importButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.import"));
        importButton.addActionListener(new ButtonActionListener(this));
        add(new JScrollPane(entries), "w 250::, h 150::");
        add(importButton, "right, growx 0");
    }

    public void setAccounts(List<Account> accounts) {
        entries.removeAll();
        // Every account starts out ticked.
        chosen.clear();
        for (Account account : accounts) {
            entries.add(new ListEntry(account, this));
            chosen.add(account);
        }
        // An empty file leaves nothing to import, so the button starts disabled.
        importButton.setEnabled(!chosen.isEmpty());
    }

    public List<Account> getAccounts() {
        // Returns the live list rather than a copy, so later ticks change what a caller already
        // holds.
        return chosen;
    }

    public void onEntryAdded(ListEntry entry) {
        chosen.add(entry.getAccount());
        importButton.setEnabled(true);
    }

    public void onEntryRemoved(ListEntry entry) {
        // Removes the first account equal to the entry's account; the button turns off once no
        // account is left.
        chosen.remove(entry.getAccount());
        importButton.setEnabled(!chosen.isEmpty());
    }

    void submit() {
        callback.onUserAdded(this);
    }
}
