/*
 * Re-fires the wrapped table model's changes through the sorting model after dropping its cache.
 * The event passes as is when unsorted. A header-row event clears the sort first.
 */
package com.elrorio.util.gui.tools;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ModelListener implements TableModelListener {

    private final SortingTableModel model;

    ModelListener(SortingTableModel model) {
        this.model = model;
    }

    public void tableChanged(TableModelEvent e) {
        model.invalidateCache();
        if (!model.isSorted()) {
            model.fireTableChanged(e);
        } else if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            model.clearSort();
            model.fireTableChanged(e);
        } else {
            // While sorted, the event's row indices no longer match the view rows, so a whole-data
            // change is fired instead.
            model.fireTableDataChanged();
        }
    }
}
