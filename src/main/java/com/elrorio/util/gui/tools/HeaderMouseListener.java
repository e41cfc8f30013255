/*
 * On a click in a table header, finds the model column under the pointer and steps its sort
 * direction. Unless Control is held, sort on the other columns is cleared first. Shift steps the
 * direction backwards.
 */
package com.elrorio.util.gui.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class HeaderMouseListener extends MouseAdapter {

    private final SortingTableModel model;

    HeaderMouseListener(SortingTableModel model) {
        this.model = model;
    }

    public void mouseClicked(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        TableColumnModel columns = header.getColumnModel();
        int viewColumn = columns.getColumnIndexAtX(e.getX());
        // A click outside any column gives -1 and changes nothing.
        if (viewColumn == -1) {
            return;
        }
        int column = columns.getColumn(viewColumn).getModelIndex();
        // The direction is read before clearSort so the step starts from this column's current
        // state.
        int order = model.getSortDirection(column);
        if (!e.isControlDown()) {
            model.clearSort();
        }
        order += e.isShiftDown() ? -1 : 1;
        // Wraps the direction into -1, 0 or 1; from 1 a plain click gives (2+4)%3-1 = -1, and from
        // -1 a Shift click gives (-2+4)%3-1 = 1.
        order = (order + 4) % 3 - 1;
        model.setSortDirection(column, order);
    }
}
