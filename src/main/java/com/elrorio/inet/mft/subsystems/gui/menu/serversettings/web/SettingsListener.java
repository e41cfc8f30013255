/*
 * Receives the OK, Cancel and Apply presses of an editor panel, each call passing that panel.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

public interface SettingsListener {

	void okPressed(EditorPanel panel);

	void cancelPressed(EditorPanel panel);

	void applyPressed(EditorPanel panel);

}
