/*
 * Keeps a Properties copy and a list of its keys for PropertiesTableModel, which fills the JTable.
 * setProperties replaces both and refreshes the table; getProperties returns a copy.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import com.elrorio.util.MessageBundle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** A table of named values whose values can be edited. */
public class TaggedPropertiesPanel extends JPanel {
    final MessageBundle messages;
    /**
     * Re-sorted on each setProperties call, so for example port and host come out as host, port.
     */
    final List<String> keys = new ArrayList<String>();
    final Properties properties = new Properties();

    private final PropertiesTableModel model;
    private final JTable table;

    public TaggedPropertiesPanel(MessageBundle messages) {
        super(new BorderLayout());
        this.messages = messages;
        model = new PropertiesTableModel(this);
        table = new JTable(model);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setProperties(Properties values) {
        properties.clear();
        properties.putAll(values);
        keys.clear();
        // stringPropertyNames skips entries whose key or value is not a String.
        keys.addAll(values.stringPropertyNames());
        Collections.sort(keys);
        model.fireTableDataChanged();
    }

    public Properties getProperties() {
        // Commits an edit still open in a cell, so text the user typed but has not yet entered is
        // included in the returned copy.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        Properties copy = new Properties();
        copy.putAll(properties);
        return copy;
    }
}
