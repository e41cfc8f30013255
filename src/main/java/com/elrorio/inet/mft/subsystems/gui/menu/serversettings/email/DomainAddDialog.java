/*
 * A text entry dialog for a new domain; it reports confirm or cancel to the listener passed to the
 * latest show call.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.gui.clipboard.ClipboardSupport;

import java.awt.Component;

public class DomainAddDialog extends TextEntryDialog {
    private DomainAddDialogListener listener;

    public DomainAddDialog(Component parent, ClipboardSupport clipboard) {
        super(parent, clipboard, "domainAdd");
    }

    /**
     * The listener is stored before open, so confirmed and cancelled reach the caller of this
     * show.
     */
    public void show(DomainAddDialogListener listener) {
        this.listener = listener;
        open();
    }

    public String getDomain() {
        return getText();
    }

    void confirmed() {
        listener.onTopLevelAdded(this);
    }

    void cancelled() {
        listener.onTopLevelCancelled(this);
    }
}
