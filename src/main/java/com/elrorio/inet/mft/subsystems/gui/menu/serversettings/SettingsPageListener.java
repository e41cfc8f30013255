package com.elrorio.inet.mft.subsystems.gui.menu.serversettings;

/** Hears a {@link SettingsPage} load, validate, apply or cancel. */
public interface SettingsPageListener {
    void pageLoaded(SettingsPage page);

    void pageValidated(SettingsPage page);

    void pageInvalid(SettingsPage page);

    void pageCancelled(SettingsPage page);

    void pageApplied(SettingsPage page);

    void pageApplyFailed(SettingsPage page);
}
