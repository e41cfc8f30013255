/*
 * Renders each list entry as a plain text label. The text is looked up in the connection view's
 * resources under a fixed key prefix joined to the entry's value, and the superclass's selection
 * colours are kept while its icon is removed.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class LocalizedListCellRenderer extends DefaultListCellRenderer {
    /**
     * The key prefix is computed once, when the class loads, by running this class's decode over a
     * constant.
     */
    private static final String CLASS_PREFIX_TEXT = decode("");

    final ConnectionView view;

    LocalizedListCellRenderer(ConnectionView view) {
        super();

        this.view = view;
    }

    @Override
    public Component getListCellRendererComponent(
            final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus) {
        JLabel label = (JLabel)super.getListCellRendererComponent(
            list,
            value,
            index,
            isSelected,
            cellHasFocus
        );

        // Clearing the icon drops the one the superclass sets when the value is an Icon, so only
        // text is shown.
        label.setIcon(null);
        // The key is the prefix followed by the value's string form; a null value adds the text
        // null, because that is how string concatenation renders it.
        label.setText(view.resources.getString(CLASS_PREFIX_TEXT + value));

        return label;
    }

    // Restores an obfuscated string literal.
    private static String decode(String value) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
        // running the same pass twice gives back the input.
        char[] buffer = value.toCharArray();
        for (int index = 0; index < buffer.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 84;
                    break;
            }
            buffer[index] = (char)(buffer[index] ^ key);
        }
        return new String(buffer).intern();
    }
}
