/*
 * Renders tagged property sets in a list as text. An entry with an empty tag shows a fixed
 * localized label, and any other entry shows its display name, or its tag when the display name is
 * empty. Selection colors and focus come from DefaultListCellRenderer, whose configured self is
 * returned.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import com.elrorio.util.TaggedProperties;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class TaggedPropertiesRenderer extends DefaultListCellRenderer {

    private final TaggedPropertiesPanel panel;

    TaggedPropertiesRenderer(TaggedPropertiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Each value must be TaggedProperties; this text overrides the toString text the
        // superclass just applied.
        setText(textFor((TaggedProperties) value));
        setIcon(null);
        return this;
    }

    private String textFor(TaggedProperties p) {
        // With the literal on the left, a null tag does not throw here but falls through to the
        // display-name check.
        if ("".equals(p.getTag())) {
            return panel.messages.getString(text);
        }
        // Example: tag "in" with an empty display name shows "in"; with display name "Inbound" it
        // shows "Inbound".
        return (p.getDisplayName().length() == 0) ? p.getTag() : p.getDisplayName();
    }
    private static final String text = decode("");

    // Reverses the XOR obfuscation of the string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
