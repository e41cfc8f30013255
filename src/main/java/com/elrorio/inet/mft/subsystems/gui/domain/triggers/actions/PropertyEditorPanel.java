/*
 * Edits one property of an action as a trimmed text value: addTo lays out its label, field and "?"
 * button as one row. Focusing the field tells the owning editor that this property is current, and
 * the help button asks the owner for its help. insert lets the owner put text, such as a chosen
 * expression, into the field at the caret.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.util.gui.clipboard.Clipboard;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The label, value field and help button of one property of an action. */
public class PropertyEditorPanel implements ActionListener {

    private final ActionPropertiesEditor owner;
    private final PropertyDescriptor descriptor;
    private final JTextField field;
    private final JButton helpButton;

    public PropertyEditorPanel(ActionPropertiesEditor owner, PropertyDescriptor descriptor, Clipboard clipboard) {
        this.owner = owner;
        this.descriptor = descriptor;
        field = new JTextField(30);
        clipboard.install(field);
        helpButton = new JButton("?");
        helpButton.addActionListener(this);
        field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // Reports the property on every focus gain, so the owner always knows which field
                // insert should target.
                PropertyEditorPanel.this.owner.onPropertySelected(PropertyEditorPanel.this);
            }
        });
    }

    public void addTo(JPanel panel) {
        // A required property's label ends in " *", for example "Folder *".
        panel.add(new JLabel(descriptor.required ? descriptor.label + " *" : descriptor.label));
        panel.add(field, "growx");
        panel.add(helpButton, "wrap");
    }

    public String getPropertyName() {
        return descriptor.propertyName;
    }

    public boolean isRequired() {
        return descriptor.required;
    }

    public String getValue() {
        return field.getText().trim();
    }

    public void setValue(String value) {
        field.setText(value);
    }

    public void insert(String text) {
        // Replaces any selected text, or inserts at the caret when nothing is selected, then
        // returns focus to the field.
        field.replaceSelection(text);
        field.requestFocusInWindow();
    }

    public void focus() {
        field.requestFocusInWindow();
    }

    public void actionPerformed(ActionEvent e) {
        owner.onPropertyHelp(this);
    }
}
