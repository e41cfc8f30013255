/*
 * A text entry dialog for changing a domain; setDomain fills the text, getDomain reads it, and
 * confirm or cancel goes to the listener from the latest show.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.gui.clipboard.ClipboardSupport;

import java.awt.Component;

public class DomainEditDialog extends TextEntryDialog {
    private DomainEditDialogListener listener;

    public DomainEditDialog(Component parent, ClipboardSupport clipboard) {
        super(parent, clipboard, "domainEdit");
    }

    /**
     * Replaces any listener from an earlier show before opening.
     */
    public void show(DomainEditDialogListener listener) {
        this.listener = listener;
        open();
    }

    public String getDomain() {
        return getText();
    }

    public void setDomain(String domain) {
        setText(domain);
    }

    void confirmed() {
        listener.onDomainEdited(this);
    }

    void cancelled() {
        listener.onDomainCancelled(this);
    }
}
