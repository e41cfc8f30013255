/*
 * Adds sort icons to table headers. install swaps the header's current default renderer for a
 * wrapper that lets the original draw each header cell. When the result is a JLabel, the wrapper
 * then sets the icon that the SortIconProvider gives for that column.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.Guard;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class IconHeaderRenderer implements TableCellRenderer {

  private final TableCellRenderer delegate;

  private final SortIconProvider iconProvider;

  public static void install(JTable table, SortIconProvider iconProvider) {
    JTableHeader header = table.getTableHeader();

    // The existing default renderer is captured before it is replaced, so its look stays in place
    // underneath the icon.
    header.setDefaultRenderer(new IconHeaderRenderer(header.getDefaultRenderer(), iconProvider));
  }

  public IconHeaderRenderer(TableCellRenderer delegate, SortIconProvider iconProvider) {
    Guard.notNull(delegate);
    this.delegate = delegate;

    Guard.notNull(iconProvider);
    this.iconProvider = iconProvider;
  }

  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column) {

    // The delegate may hand back the same component for every header cell, so applyIcon sets the
    // icon on each call rather than leaving one from an earlier column.
    Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if (component instanceof JLabel) {
      applyIcon(component, table, column);
    }

    return component;
  }

  private void applyIcon(Component component, JTable table, int column) {
    JLabel iconLabel = (JLabel) component;
    // LEFT places the text before the icon, so the icon appears on the right side of the header
    // cell.
    iconLabel.setHorizontalTextPosition(SwingConstants.LEFT);

    // Converting to the model index keeps the icon tied to the data column after columns are
    // dragged into a new order. Passing the font size lets the provider scale the icon to the
    // header text.
    int modelColumn = table.convertColumnIndexToModel(column);
    iconLabel.setIcon(iconProvider.sortIcon(modelColumn, iconLabel.getFont().getSize()));
  }
}
