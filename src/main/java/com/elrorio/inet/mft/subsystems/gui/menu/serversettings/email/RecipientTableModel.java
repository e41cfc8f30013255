/*
 * Exposes the ad hoc transfer view's domain list as a one-column Swing table model with one row
 * per entry. The model is read-only, since AbstractTableModel reports cells as not editable by
 * default. Header text comes from the view's resources, using a prefix plus the column index.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import javax.swing.table.AbstractTableModel;

class RecipientTableModel extends AbstractTableModel {
    private static final String COLUMN_PREFIX_TEXT = decode("");

    final AdHocTransferView view;

    RecipientTableModel(AdHocTransferView view) {
        this.view = view;
    }

    public int getRowCount() {
        return view.domains.size();
    }

    public int getColumnCount() {
        return 1;
    }

    public Object getValueAt(final int row, final int column) {
        String recipient = view.domains.get(row);

        switch (column) {
            case 0:
                return recipient;
            default:
                // Only column 0 exists. The message is the row followed directly by the column, so
                // row 3, column 1 gives 31.
                throw new IndexOutOfBoundsException(row + "" + column);
        }
    }

    @Override
    public String getColumnName(int column) {
        // The header key is the prefix followed by the column index, so column 0 gives the prefix
        // followed by 0.
        return view.resources.getString(COLUMN_PREFIX_TEXT + column);
    }

    // Restores an obfuscated string literal.
    private static String decode(String value) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5.
        char[] buffer = value.toCharArray();
        for (int index = 0; index < buffer.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 29;
                    break;
            }
            buffer[index] = (char)(buffer[index] ^ key);
        }
        return new String(buffer).intern();
    }
}
