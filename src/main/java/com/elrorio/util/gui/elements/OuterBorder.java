package com.elrorio.util.gui.elements;

import javax.swing.border.EtchedBorder;

/** The etched line around a group of components. */
public class OuterBorder extends EtchedBorder {
}
