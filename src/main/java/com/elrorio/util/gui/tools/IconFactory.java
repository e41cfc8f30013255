/*
 * Supplies icons sized from a font line spacing, with shared factory instances for ascending,
 * descending and no sort.
 */
package com.elrorio.util.gui.tools;

import javax.swing.Icon;

public interface IconFactory {

  IconFactory ASCENDING_ICON = new AscendingIconFactory();

  IconFactory DESCENDING_ICON = new DescendingIconFactory();

  IconFactory NONE_ICON = new NoneIconFactory();

  Icon iconFor(int fontLineSpacing);
}
