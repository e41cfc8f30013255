/*
 * Table model of name and value pairs, replaced whole through setRows.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.statistics;

import javax.swing.table.AbstractTableModel;

/** The rows of the statistics tab: a name and a value each. */
public class StatisticsModel extends AbstractTableModel {

    private String[] names = new String[0];
    private Object[] values = new Object[0];

    /**
     * Keeps both arrays as given. The row count comes from names, so values needs at least as many
     * entries.
     */
    void setRows(String[] names, Object[] values) {
        this.names = names;
        this.values = values;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return names.length;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int column) {
        // Column 0 gives the name; every other column index gives the value.
        return column == 0 ? names[row] : values[row];
    }
}
