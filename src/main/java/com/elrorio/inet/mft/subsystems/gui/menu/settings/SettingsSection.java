package com.elrorio.inet.mft.subsystems.gui.menu.settings;

import com.elrorio.inet.mft.subsystems.gui.GuiContext;

/** One part of the client's preferences. */
public interface SettingsSection {
    void initialize(SectionCallback callback, GuiContext context);

    void validate();

    void save();

    void revert();
}
