/*
 * Treats closing the settings window from its frame as a cancel, so the window's cancel handling
 * runs.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.settings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloser extends WindowAdapter {

	private final SettingsWindow window;

	WindowCloser(SettingsWindow window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
        window.cancel();
	}

}
