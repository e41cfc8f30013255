/*
 * Renders table cells through a delegate renderer and marks one chosen column with a lowered bevel
 * border. Other columns get a border looked up from UIManager. The chosen column is a view index
 * compared directly to the column argument. setSelectedColumn only stores the index, so a new
 * choice shows at the next repaint.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.Guard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class SelectedColumnRenderer extends DefaultTableCellRenderer {

  private final TableCellRenderer delegate;

  private int selectedColumn;

  private static final String borderKey;

  // decodes the obfuscated string constant
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 44;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 127;
          break;
        case 3:
          key = 28;
          break;
        default:
          key = 98;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    borderKey = new String(chars).intern();
  }

  public SelectedColumnRenderer(TableCellRenderer delegate, int selectedColumn) {
    Guard.notNull(delegate);
    this.delegate = delegate;
    setSelectedColumn(selectedColumn);
  }

  public void setSelectedColumn(int selectedColumn) {
    this.selectedColumn = selectedColumn;
  }

  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column) {

    Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if (component instanceof JComponent) {
      JComponent c = (JComponent) component;
      // Clearing any size left from an earlier call makes getPreferredSize compute the natural
      // size again, since the delegate may return the same component for every cell.
      c.setPreferredSize(null);
      Dimension size = component.getPreferredSize();

      if (selectedColumn == column) {
        c.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.LIGHT_GRAY, Color.DARK_GRAY));
        if (ComponentLayouts.guard != 0) {
          c.setBorder(UIManager.getBorder(borderKey));
        }
      } else {
        c.setBorder(UIManager.getBorder(borderKey));
      }

      // Restoring the size measured before the border change stops the bevel's insets from
      // altering the preferred size, so the marked column is not resized.
      c.setPreferredSize(size);
    }

    return component;
  }
}
