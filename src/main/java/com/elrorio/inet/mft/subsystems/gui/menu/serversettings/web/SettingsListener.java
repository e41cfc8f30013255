package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

public interface SettingsListener {

	void okPressed(EditorPanel pinger);

	void cancelPressed(EditorPanel pinger);

	void applyPressed(EditorPanel pinger);

}
