/*
 * Table of named message properties, with buttons to edit the selected value or insert a variable
 * into it; both buttons only ask the listener, while setSelectedValue and insertValue write into
 * the selected row. The view keeps its own copy of the properties and a sorted list of their
 * names, and a table row index is used as an index into that list.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.MessageBundle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** The e-mail service's message properties, by name. */
public class PropertiesView extends JPanel {
    final MessageBundle resources = TextEntryDialog.RESOURCES;
    final Properties properties = new Properties();
    final List<String> names = new ArrayList<String>();

    private final PropertyTableModel model = new PropertyTableModel(this);
    private final JTable table = new JTable(model);
    private PropertiesViewListener listener;

    public PropertiesView() {
        super(new BorderLayout());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton edit = new JButton(resources.getString("properties.edit"));
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    // The listener gets the current value of the selected row's property; with no
                    // row selected nothing is sent.
                    listener.onValueEditRequested(PropertiesView.this, properties.getProperty(names.get(row)));
                }
            }
        });
        JButton variable = new JButton(resources.getString("properties.insertVariable"));
        variable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (table.getSelectedRow() >= 0) {
                    listener.onVariableRequested(PropertiesView.this);
                }
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(edit);
        buttons.add(variable);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public void setListener(PropertiesViewListener listener) {
        this.listener = listener;
    }

    public void setProperties(Properties values) {
        // Both are cleared first, so a null argument leaves an empty table.
        properties.clear();
        names.clear();
        if (values != null) {
            properties.putAll(values);
            names.addAll(values.stringPropertyNames());
            // Sorting gives a fixed row order: names "b", "a", "c" show as rows a, b, c.
            Collections.sort(names);
        }
        model.fireTableDataChanged();
    }

    public Properties getProperties() {
        // Returns a copy, so changes the caller makes do not reach this view.
        Properties copy = new Properties();
        copy.putAll(properties);
        return copy;
    }

    public void setSelectedValue(String value) {
        int row = table.getSelectedRow();
        if (row >= 0) {
            // Writes to column 1 of the selected row through the table model; without a selection
            // nothing changes.
            model.setValueAt(value, row, 1);
        }
    }

    public void insertValue(String value) {
        int row = table.getSelectedRow();
        if (row >= 0) {
            String current = properties.getProperty(names.get(row));
            // The text is appended to the current value: "abc" plus "def" becomes "abcdef".
            model.setValueAt(current + value, row, 1);
        }
    }
}
