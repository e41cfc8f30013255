/*
 * Decorates a header renderer: after the delegate renders the cell, a JLabel result gets the sort
 * icon of its model column, sized to the label's font, with the text left of the icon. Other
 * component types pass through unchanged.
 */
package com.elrorio.util.gui.tools;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class SortHeaderRenderer implements TableCellRenderer {

    private final SortingTableModel model;
    private final TableCellRenderer delegate;

    SortHeaderRenderer(SortingTableModel model, TableCellRenderer delegate) {
        this.model = model;
        this.delegate = delegate;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            label.setHorizontalTextPosition(SwingConstants.LEFT);
            // Converts the view column to the model column so the icon follows the data after the
            // user reorders columns; without a table the index is used as it stands.
            int modelColumn = table == null ? column : table.convertColumnIndexToModel(column);
            // The icon is reset on every render, so a column that is no longer sorted loses its
            // arrow, for example by getting a null icon.
            label.setIcon(model.sortIconAt(modelColumn, label.getFont().getSize()));
        }
        return component;
    }
}
