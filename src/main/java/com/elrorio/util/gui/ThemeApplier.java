package com.elrorio.util.gui;

/** Applies a theme to the installed look and feel. */
public interface ThemeApplier {

    void applyTheme(ThemeInfo themeInfo) throws ThemeException;
}
