/*
 * Check box labelled with the account's login that reports each tick to the callback as
 * onEntryAdded and each untick as onEntryRemoved.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.Account;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/** One account of an import, ticked while it is to be imported. */
public class ListEntry extends JCheckBox implements ItemListener {

    private final Account account;
    private final EntryChangeCallback callback;

    public ListEntry(Account account, EntryChangeCallback callback) {
        // Starts ticked before the listener is attached, so the initial state sends no callback;
        // only later changes do, including programmatic setSelected.
        super(account.getLogin(), true);
        this.account = account;
        this.callback = callback;
        addItemListener(this);
    }

    public Account getAccount() {
        return account;
    }

    public void itemStateChanged(ItemEvent e) {
        if (isSelected()) {
            callback.onEntryAdded(this);
        } else {
            callback.onEntryRemoved(this);
        }
    }
}
