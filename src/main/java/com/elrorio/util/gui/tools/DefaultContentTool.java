/*
 * Copies the text to the system clipboard and reports success to the listener. Any exception, such
 * as an unavailable clipboard, goes to the listener's error callback instead.
 */
package com.elrorio.util.gui.tools;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/** Puts the content on the system clipboard. */
public class DefaultContentTool implements ContentTool {

    public void process(ContentToolListener listener, String content) {
        try {
            StringSelection selection = new StringSelection(content);
            // The selection is passed as its own clipboard owner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
            listener.onToolsDone(this);
        } catch (Exception e) {
            listener.onToolsError(this, e);
        }
    }
}
