package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

/** Hears the buttons of an {@link ActionPropertiesDialog}. */
public interface ActionPropertiesListener {

    void onDone(ActionPropertiesDialog source);

    void addExpression(ActionPropertiesDialog source);

    void editExpression(ActionPropertiesDialog source);
}
