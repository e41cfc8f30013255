/*
 * Wraps a read-only monospaced text area in a scroll pane. setText replaces the text only when it
 * has changed and then moves the caret to the end, so the view follows the newest lines.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.logging;

import com.elrorio.util.Guard;
import com.elrorio.util.gui.clipboard.ClipboardHandler;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The logging tab of the domain window: the log text, read-only, with the clipboard popup. */
public class LogSource {

    private final JTextArea text;
    private final JScrollPane component;

    public LogSource(ClipboardHandler clipboard) {
        Guard.notNull(clipboard);
        text = new JTextArea();
        text.setEditable(false);
        // Only the family changes; the point size stays that of the default font.
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
        clipboard.install(text);
        component = new JScrollPane(text);
    }

    public JComponent getComponent() {
        return component;
    }

    void setText(String log) {
        // An unchanged log is skipped, so repeated refreshes do not reset the text or the scroll
        // position; log must not be null.
        if (!log.equals(text.getText())) {
            text.setText(log);
            text.setCaretPosition(text.getDocument().getLength());
        }
    }
}
