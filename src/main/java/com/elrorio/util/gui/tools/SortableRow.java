/*
 * Orders two row indices of the sorting model's underlying table by its sort keys in turn. The
 * first key whose values differ decides the order, and descending keys negate that result. Each
 * comparison reads the values live from the table.
 */
package com.elrorio.util.gui.tools;

class SortableRow implements Comparable<SortableRow> {

    final int rowIndex;
    final SortingTableModel sortingModel;

    public SortableRow(SortingTableModel model, int rowIndex) {
        sortingModel = model;
        this.rowIndex = rowIndex;
    }

    public int compareTo(SortableRow other) {
        int row1 = rowIndex;
        int row2 = other.rowIndex;
        for (SortKey sortKey : sortingModel.sortKeys) {
            int column = sortKey.column;
            Object value1 = sortingModel.model.getValueAt(row1, column);
            Object value2 = sortingModel.model.getValueAt(row2, column);
            int result;
            // A null sorts before any value when ascending and after it when descending, because
            // that result is negated too.
            if (value1 == null && value2 == null)
                result = 0;
            else
            if (value1 == null)
                result = -1;
            else
            if (value2 == null)
                result = 1;
            else
                result = sortingModel.comparatorFor(column).compare(value1, value2);
            if (result != 0)
                return sortKey.order != SortingTableModel.DESCENDING ? result : -result;
        }
        // Rows equal on every key, or compared with no keys, are equal.
        return 0;
    }

}
