/*
 * Etched label naming the property being edited; it re-lays out its window on each change.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions.panels;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/** Names the property being edited below the fields of the action properties dialog. */
public class PropertyDescriptionPanel {

    private final Window window;
    private final JLabel label;

    public PropertyDescriptionPanel(Window window) {
        this.window = window;
        // A single space rather than an empty string keeps the label's height while no property is
        // shown; null maps back to it.
        this.label = new JLabel(" ");
        label.setBorder(BorderFactory.createEtchedBorder());
    }

    public JComponent getComponent() {
        return label;
    }

    public void showProperty(String propertyName) {
        label.setText(propertyName == null ? " " : propertyName);
        // A longer or shorter name changes the label's size, so the window is laid out again.
        window.validate();
    }
}
