/*
 * Immutable pair of a column index and a sort order value.
 */
package com.elrorio.util.gui.tools;

public class SortKey {
    public final int column;
    public final int order;

    public SortKey(int column, int order) {
        this.column = column;
        this.order = order;
    }
}
