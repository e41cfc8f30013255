package com.elrorio.util.gui.background;

import javax.swing.SwingUtilities;

/** Runs code on the user interface thread. */
public final class UiThread {

    private UiThread() {
    }

    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }
}
