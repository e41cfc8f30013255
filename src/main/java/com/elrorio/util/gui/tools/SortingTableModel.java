/*
 * Presents a wrapped TableModel with its rows reordered by a list of sort keys, one per sorted
 * column, in priority order. Reads and writes map a view row to a model row through a cached array
 * of SortableRow objects, which is rebuilt lazily after invalidateCache. Changing the sort clears
 * the cache, fires a data-change event and repaints the header. The constructor hooks a mouse
 * listener and a sort-aware renderer onto the header and a listener onto the model.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.Lists;

import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class SortingTableModel extends AbstractTableModel {

  public static final int DESCENDING = -1;

  public static final int UNSORTED = 0;

  public static final int ASCENDING = 1;

  /**
   * Sentinel returned for columns without a sort key. It is compared by identity, and its UNSORTED
   * order makes getSortDirection return 0 for such columns.
   */
  private static final SortKey unsortedEntry = new SortKey(-1, UNSORTED);

  public static final Comparator COMPARABLE_ORDER = new ComparableComparator();

  public static final Comparator STRING_ORDER = new StringComparator();

  final TableModel model;

  private final JTableHeader header;

  private final MouseListener mouseListener;

  private final TableModelListener modelListener;

  private Map comparators;

  /**
   * Position in this list is sort priority; a key keeps its place until it is removed.
   */
  List<SortKey> sortKeys;

  private SortableRow[] sortedRows;

  /**
   * Filled by modelToView, indexed by model row and holding the view row; it is null until first
   * needed.
   */
  int[] viewToModel;

  public SortingTableModel(TableModel model, JTableHeader header) {
    this.model = model;
    this.header = header;
    this.mouseListener = new HeaderMouseListener(this);
    this.modelListener = new ModelListener(this);
    this.comparators = new HashMap();
    this.sortKeys = Lists.newList();

    installListeners();
  }

  public TableModel getModel() {
    return model;
  }

  public JTableHeader getHeader() {
    return header;
  }

  public boolean isSorted() {
    return sortKeys.size() != 0;
  }

  public int getSortDirection(int column) {
    SortKey sortKey = sortKeyFor(column);
    return sortKey.order;
  }

  /**
   * Removing and re-adding moves the column to the end of the priority list. Example: with keys on
   * columns 2 then 5, setting column 2 to DESCENDING leaves 5 first and 2 second. UNSORTED only
   * removes the key.
   */
  public void setSortDirection(int column, int order) {
    SortKey sortKey = sortKeyFor(column);
    if (sortKey != unsortedEntry) {
      sortKeys.remove(sortKey);
    }
    if (order != UNSORTED) {
      sortKeys.add(new SortKey(column, order));
    }

    fireSortChanged();
  }

  public int toModelRow(int viewRowIndex) {
    SortableRow[] rows = buildSortedRows();
    // Out-of-range indexes are pinned to the ends: with 5 rows, -3 reads row 0 and 9 reads row 4.
    int clampedViewRowIndex = clampViewRowIndex(viewRowIndex, rows);
    SortableRow row = rows[clampedViewRowIndex];

    return row.rowIndex;
  }

  private int clampViewRowIndex(int viewRowIndex, SortableRow[] rows) {
    if (viewRowIndex < 0) {
      return 0;
    }

    if (viewRowIndex >= rows.length) {
      return rows.length - 1;
    }

    return viewRowIndex;
  }

  /**
   * The row count is the model's, since sorting only reorders rows.
   */
  public int getRowCount() {
    return model.getRowCount();
  }

  public int getColumnCount() {
    return model.getColumnCount();
  }

  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  public Class getColumnClass(int column) {
    return model.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column) {
    return model.isCellEditable(toModelRow(row), column);
  }

  public Object getValueAt(int row, int column) {
    return model.getValueAt(toModelRow(row), column);
  }

  public void setValueAt(Object value, int row, int column) {
    model.setValueAt(value, toModelRow(row), column);
  }

  /**
   * comparatorFor looks up the exact column class, so a comparator registered for a superclass
   * does not apply to its subclasses.
   */
  public void setComparator(Class type, Comparator comparator) {
    comparators.put(type, comparator);
  }

  private void installListeners() {
    if (header != null) {
      header.addMouseListener(mouseListener);
      // The header's current renderer is wrapped rather than replaced, which keeps its look.
      header.setDefaultRenderer(new SortHeaderRenderer(this, header.getDefaultRenderer()));
    }

    model.addTableModelListener(modelListener);
    invalidateCache();
  }

  final Icon sortIconAt(int column, int fontSize) {
    SortKey sortKey = sortKeyFor(column);
    if (sortKey == unsortedEntry) {
      return null;
    }

    // The key's position in sortKeys is passed as its priority, 0 for the first sorted column.
    return new SortIcon(sortKey.order == DESCENDING, fontSize, sortKeys.indexOf(sortKey));
  }

  final void clearSort() {
    sortKeys.clear();
    fireSortChanged();
  }

  final void invalidateCache() {
    sortedRows = null;
    viewToModel = null;
  }

  /**
   * Picks, in order, a comparator registered for the column's class, then COMPARABLE_ORDER when
   * the class implements Comparable, else STRING_ORDER. An Integer column with nothing registered
   * gets COMPARABLE_ORDER.
   */
  final Comparator comparatorFor(int column) {
    Class columnClass = model.getColumnClass(column);

    Comparator specificComparator = (Comparator) comparators.get(columnClass);
    if (specificComparator != null) {
      return specificComparator;
    }

    if (Comparable.class.isAssignableFrom(columnClass)) {
      return COMPARABLE_ORDER;
    }
    return STRING_ORDER;
  }

  private SortKey sortKeyFor(int column) {
    for (SortKey sortKey : sortKeys) {
      if (sortKey.column == column) {
        return sortKey;
      }
    }

    return unsortedEntry;
  }

  private void fireSortChanged() {
    invalidateCache();
    // The cache is cleared before the event, so listeners that read values during it see the new
    // order.
    fireTableDataChanged();

    if (header != null) {
      header.repaint();
    }
  }

  final int[] modelToView() {
    if (viewToModel == null) {
      int n = buildSortedRows().length;
      viewToModel = new int[n];

      for (int i = 0; i < n; i++) {
        // Inverts the view-to-model order: if view row 0 shows model row 3, entry 3 gets 0.
        viewToModel[toModelRow(i)] = i;
      }
    }

    return viewToModel;
  }

  private SortableRow[] buildSortedRows() {
    if (sortedRows == null) {
      int rowCount = model.getRowCount();
      sortedRows = new SortableRow[rowCount];

      for (int row = 0; row < rowCount; row++) {
        sortedRows[row] = new SortableRow(this, row);
      }

      if (isSorted()) {
        // Without sort keys the rows stay in model order. Arrays.sort on objects is stable, so
        // rows that compare equal keep their model order.
        Arrays.sort(sortedRows);
      }
    }

    return sortedRows;
  }
}
