/*
 * Bundles the window layouts, theme and locale into one serializable value; it offers no accessors
 * and keeps a reference to the given map rather than a copy.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.util.gui.ThemeInfo;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/** Preferences of the management client: window layouts, theme and language. */
public class GuiSettings implements Serializable {
    private final Map<String, WindowLayout> windowLayouts;
    private final ThemeInfo theme;
    private final Locale locale;

    public GuiSettings(Map<String, WindowLayout> windowLayouts, ThemeInfo theme, Locale locale) {
        this.windowLayouts = windowLayouts;
        this.theme = theme;
        this.locale = locale;
    }
}
