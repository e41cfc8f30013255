package com.elrorio.util.gui.clipboard;

/** The clipboard support under the name the user presenters take. */
public interface ClipboardManager extends ClipboardHandler {
}
