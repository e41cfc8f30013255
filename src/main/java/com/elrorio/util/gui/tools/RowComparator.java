package com.elrorio.util.gui.tools;

class RowComparator implements Comparable<RowComparator> {

    final int rowIndex;
    final SortingTableModel o;

    public RowComparator(SortingTableModel model, int rowIndex) {
        o = model;
        this.rowIndex = rowIndex;
    }

    public int compareTo(RowComparator o2) {
        int row1 = rowIndex;
        int row2 = o2.rowIndex;
        for (SortKey sortKey : o.sortKeys) {
            int column;
            Object obj1;
            Object obj2;
            column = sortKey.column;
            obj1 = o.model.getValueAt(row1, column);
            obj2 = o.model.getValueAt(row2, column);
            int result;
            if (obj1 == null && obj2 == null)
                result = 0;
            else
            if (obj1 == null)
                result = -1;
            else
            if (obj2 == null)
                result = 1;
            else
                result = o.comparatorFor(column).compare(obj1, obj2);
            if (result != 0)
                return sortKey.order != -1 ? result : -result;
        }
        return 0;
    }

}
