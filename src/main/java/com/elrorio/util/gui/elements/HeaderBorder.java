package com.elrorio.util.gui.elements;

import java.awt.Color;

import javax.swing.border.MatteBorder;

/** The line under the header of a dialog. */
public class HeaderBorder extends MatteBorder {

    public HeaderBorder() {
        super(0, 0, 1, 0, Color.GRAY);
    }
}
