/*
 * Asks for a test recipient in a TextEntryDialog that uses the testRecipient resource keys, and
 * forwards OK or cancel to the listener given to show.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.gui.clipboard.ClipboardSupport;

import java.awt.Component;

public class TestRecipientDialog extends TextEntryDialog {
    private TestRecipientDialogListener listener;

    public TestRecipientDialog(Component parent, ClipboardSupport clipboard) {
        super(parent, clipboard, "testRecipient");
    }

    /**
     * The listener is stored before open, because open blocks and the hooks below read it.
     */
    public void show(TestRecipientDialogListener listener) {
        this.listener = listener;
        open();
    }

    public String getRecipient() {
        // The text comes back trimmed.
        return getText();
    }

    void confirmed() {
        listener.onRecipientSubmitted(this);
    }

    void cancelled() {
        listener.onRecipientCancelled(this);
    }
}
