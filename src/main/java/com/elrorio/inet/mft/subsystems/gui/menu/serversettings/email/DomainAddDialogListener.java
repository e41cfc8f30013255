/*
 * Receives a DomainAddDialog's result: a domain added, or cancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

public interface DomainAddDialogListener {
    void onTopLevelAdded(DomainAddDialog dialog);

    void onTopLevelCancelled(DomainAddDialog dialog);
}
