package com.elrorio.util.gui.tools;

import javax.swing.Icon;

/** Gives the sort icon of a model column, sized for a font. */
public interface SortIconProvider {

    Icon sortIcon(int column, int fontSize);
}
