/*
 * Applies a theme to the current Alloy look and feel by creating the theme class named in a
 * ThemeInfo through reflection.
 */
package com.elrorio.util.gui.alloy;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.elrorio.util.gui.ThemeApplier;
import com.elrorio.util.gui.ThemeException;
import com.elrorio.util.gui.ThemeInfo;

import javax.swing.UIManager;

public class AlloyThemeApplier implements ThemeApplier {

    @Override
    public void applyTheme(ThemeInfo themeInfo) throws ThemeException {
        try {
            AlloyTheme theme = (AlloyTheme) Class.forName(themeInfo.className).newInstance();
            ((AlloyLookAndFeel) UIManager.getLookAndFeel()).setTheme(theme, true);
        }
        catch (Exception ex) {
            // Every failure, from a missing class to an installed look and feel that is not Alloy,
            // is wrapped in ThemeException.
            throw new ThemeException(ex);
        }
    }
}
