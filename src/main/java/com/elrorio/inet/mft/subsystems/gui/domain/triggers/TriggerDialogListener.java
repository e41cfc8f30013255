package com.elrorio.inet.mft.subsystems.gui.domain.triggers;

/** Hears that a help dialog of the trigger editors was dismissed. */
public interface TriggerDialogListener {

    void onHelpDismissed(TriggerDialog dialog);
}
