/*
 * Hears that the preferences window was accepted with OK or cancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.settings;

public interface SettingsWindowListener {
    void windowAccepted(SettingsWindow window);

    void windowCancelled(SettingsWindow window);
}
