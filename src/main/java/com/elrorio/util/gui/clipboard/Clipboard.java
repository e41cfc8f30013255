package com.elrorio.util.gui.clipboard;

import javax.swing.text.JTextComponent;

/** Gives a text component the cut, copy, paste and select-all popup of the system clipboard. */
public interface Clipboard {

    void install(JTextComponent component);
}
