package com.elrorio.util.gui.clipboard;

/** The clipboard support under the name the domain controllers take. */
public interface ClipboardHandler extends Clipboard {
}
