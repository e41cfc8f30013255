/*
 * Draws list entries that are named items as plain localized text, looking each one up in the
 * panel's message bundle by a fixed prefix joined to the item's name.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class NamedItemRenderer extends DefaultListCellRenderer {

	private final NamedItemsPanel panel;

	NamedItemRenderer(NamedItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass sets itself up and returns itself, keeping the list's selection colors
		// and focus border.
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		label.setIcon(null);
        // The key is the prefix followed directly by the item name, with no separator; every list
        // value must be a NamedItem.
        label.setText(panel.messages.getString(text + ((NamedItem)value).name));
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
					key = 2;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
