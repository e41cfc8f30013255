/*
 * Hears that the test recipient dialog was confirmed or cancelled; neither call closes it.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

public interface TestRecipientDialogListener {
    void onRecipientSubmitted(TestRecipientDialog dialog);

    void onRecipientCancelled(TestRecipientDialog dialog);
}
