/*
 * Renders each signature-algorithm entry of a Swing list as text only. It keeps the default
 * selection and focus styling from DefaultListCellRenderer, then replaces the label's text with a
 * localized string built by the panel's message formatter from the entry's hash and asymmetric
 * algorithm names.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class AlgorithmCellRenderer extends DefaultListCellRenderer {

    private final SignatureAlgorithmsPanel panel;

    AlgorithmCellRenderer(SignatureAlgorithmsPanel panel) {
        this.panel = panel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass returns itself set up as a JLabel for this cell, so the cast holds and
        // the same label instance is reused for every cell.
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        label.setIcon(null);

        // Every list value must be a SignatureAlgorithm; any other type throws ClassCastException
        // while the list paints.
        com.elrorio.inet.as2.protocol.SignatureAlgorithm pair = (com.elrorio.inet.as2.protocol.SignatureAlgorithm) value;
        // The hash algorithm fills the first format argument and the asymmetric algorithm the
        // second.
        label.setText(panel.messages.format(text, pair.hashAlgorithm, pair.asymmetricalAlgorithm));

        return label;
    }
    private static final String text = decode("");

    // Reverses the XOR obfuscation of the string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
