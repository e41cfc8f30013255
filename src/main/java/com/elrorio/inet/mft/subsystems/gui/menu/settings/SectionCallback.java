/*
 * Receives the outcome of each SettingsSection step, with one success and one failure call per
 * step. revert is the exception: it only reports that it finished.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.settings;

/** Hears a {@link SettingsSection} finish each step. */
public interface SectionCallback {
    void sectionInitialized(SettingsSection section);

    void sectionInitializationFailed(SettingsSection section);

    void sectionValidated(SettingsSection section);

    void sectionValidationFailed(SettingsSection section);

    void sectionSaved(SettingsSection section);

    void sectionSaveFailed(SettingsSection section);

    void sectionReverted(SettingsSection section);
}
