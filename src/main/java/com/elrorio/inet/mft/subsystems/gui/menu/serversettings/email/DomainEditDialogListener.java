/*
 * Receives a DomainEditDialog's result: the domain edited, or cancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

public interface DomainEditDialogListener {
    void onDomainEdited(DomainEditDialog dialog);

    void onDomainCancelled(DomainEditDialog dialog);
}
