package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

/** Hears the buttons of an {@link ActionSelectionDialog}. */
public interface ActionSelectionListener {

    void openProperties(ActionSelectionDialog source);

    void onClose(ActionSelectionDialog source);

    void showDescription(ActionSelectionDialog source);
}
