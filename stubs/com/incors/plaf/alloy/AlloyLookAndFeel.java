/*
 * Stand-in for the commercial Alloy look and feel (com.incors.plaf.alloy), which is not
 * available here: Swing's own Metal look and feel, taking the theme it is given.
 */
package com.incors.plaf.alloy;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

    public void setTheme(AlloyTheme theme, boolean updateWindows) throws UnsupportedLookAndFeelException {
        setCurrentTheme(theme);
        UIManager.setLookAndFeel(this);
        if (updateWindows) {
            for (Window window : Window.getWindows()) {
                SwingUtilities.updateComponentTreeUI(window);
            }
        }
    }
}
