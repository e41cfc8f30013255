/*
 * Receives the add, edit and remove requests raised by an AccountsToolbar.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

public interface AccountsToolbarListener {

    void onAdd(AccountsToolbar toolbar);

    void onEdit(AccountsToolbar toolbar);

    void onRemove(AccountsToolbar toolbar);
}
