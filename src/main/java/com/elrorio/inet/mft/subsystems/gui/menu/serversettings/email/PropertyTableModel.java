/*
 * Presents the properties view's name and value pairs as a two-column Swing table model. Column 0
 * shows a name taken from the view's ordered names list, and column 1 shows that name's value from
 * the view's properties. Only the value column is editable, and edits are written straight back
 * into the view's properties before a cell update is fired. Column headers are looked up in the
 * view's resources using a prefix plus the column index.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import javax.swing.table.AbstractTableModel;

class PropertyTableModel extends AbstractTableModel {
    private static final String COLUMN_PREFIX_TEXT = decode("");

    final PropertiesView view;

    PropertyTableModel(PropertiesView view) {
        this.view = view;
    }

    public int getRowCount() {
        // The row count comes from the properties while rows are read from the names list, so both
        // have to hold the same entries for row lookups to stay in range.
        return view.properties.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(final int row, final int column) {
        String name = view.names.get(row);

        switch (column) {
            case 0:
                return name;
            case 1:
                return view.properties.getProperty(name);
            default:
                // Only columns 0 and 1 exist; any other index is rejected.
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        String name = view.names.get(row);
        // The value is stored through toString, so a null value throws here before any update is
        // fired.
        view.properties.setProperty(name, value.toString());
        fireTableCellUpdated(row, column);
    }

    @Override
    public String getColumnName(int column) {
        // The header key is the prefix followed by the index; for example, column 1 gives the
        // prefix followed by 1.
        return view.resources.getString(COLUMN_PREFIX_TEXT + column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Names stay read-only, and only values can be changed in the table.
        return column == 1;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    // Restores an obfuscated string literal.
    private static String decode(String value) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so the
        // same pass applied twice restores the input.
        char[] buffer = value.toCharArray();
        for (int index = 0; index < buffer.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 10;
                    break;
            }
            buffer[index] = (char)(buffer[index] ^ key);
        }
        return new String(buffer).intern();
    }
}
