package com.elrorio.util.gui.tools;

import javax.swing.Icon;

/** Gives the arrow of an ascending column. */
public class AscendingIconFactory implements IconFactory {

    public Icon iconFor(int fontLineSpacing) {
        return new SortIcon(false, fontLineSpacing, 0);
    }
}
