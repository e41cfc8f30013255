package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

/** Hears the file chosen in the e-mail settings' dialogs. */
public interface EmailSettingsDialogsListener {
    void onDebugFileChosen(String file);

    void onVariablesOpened();

    void onVariablesClosed();
}
