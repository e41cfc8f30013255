package com.elrorio.util.gui.tools;

import javax.swing.Icon;

/** Gives no icon, for an unsorted column. */
public class NoneIconFactory implements IconFactory {

    public Icon iconFor(int fontLineSpacing) {
        return null;
    }
}
