package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

/** Hears the properties view ask to edit a value or to insert a variable. */
public interface PropertiesViewListener {
    void onValueEditRequested(PropertiesView view, String selectedValue);

    void onVariableRequested(PropertiesView view);
}
