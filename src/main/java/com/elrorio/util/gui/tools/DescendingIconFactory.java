package com.elrorio.util.gui.tools;

import javax.swing.Icon;

/** Gives the arrow of a descending column. */
public class DescendingIconFactory implements IconFactory {

    public Icon iconFor(int fontLineSpacing) {
        return new SortIcon(true, fontLineSpacing, 0);
    }
}
