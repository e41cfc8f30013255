/*
 * Shows a modal OK/Cancel dialog holding one text field filled with a property's current value,
 * and reports the outcome to a listener. OK passes the field's text on; any other answer counts as
 * a cancellation. The title comes from the resource bundle shared with TextEntryDialog.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.gui.clipboard.ClipboardSupport;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** Edits the value of one e-mail property. */
public class PropertyValueEditor {
    private final Component parent;
    private final ClipboardSupport clipboard;

    public static PropertyValueEditor create(Component parent, ClipboardSupport clipboard, String[] variableNames) {
        return new PropertyValueEditor(parent, clipboard);
    }

    private PropertyValueEditor(Component parent, ClipboardSupport clipboard) {
        this.parent = parent;
        this.clipboard = clipboard;
    }

    /**
     * The result is not returned: it reaches the listener before this method returns.
     */
    public void edit(PropertyValueEditorListener listener, String value) {
        JTextField field = new JTextField(value, 40);
        clipboard.install(field);
        // Blocks until the dialog closes. Closing it with the window's close box returns a non-OK
        // answer, so that also ends in onValueEditCancelled.
        int answer = JOptionPane.showConfirmDialog(parent, field, TextEntryDialog.RESOURCES.getString("propertyValue.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            listener.onValueEdited(this, field.getText());
        } else {
            listener.onValueEditCancelled(this);
        }
    }
}
