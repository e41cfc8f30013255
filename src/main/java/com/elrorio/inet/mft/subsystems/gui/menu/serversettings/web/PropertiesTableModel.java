/*
 * Exposes the panel's properties as a two-column table of key and value, with rows ordered by the
 * panel's key list and every read and write going straight to the shared properties object. Only
 * the value column is editable, and each edit is stored back as a string and then announced to
 * listening tables.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import javax.swing.table.AbstractTableModel;

class PropertiesTableModel extends AbstractTableModel {

    private final TaggedPropertiesPanel panel;

    PropertiesTableModel(TaggedPropertiesPanel panel) {
        this.panel = panel;
    }

    public int getRowCount() {
        // The row count comes from the properties, while rows are found through keys, so the two
        // must stay in step; a key list shorter than the properties makes the extra rows fail on
        // lookup.
        return panel.properties.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Row index selects the key by position, for example with keys [a, b] row 1 maps to b.
        String key = panel.keys.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return key;
            case 1:
                return panel.properties.getProperty(key);
            default:
                // Any column beyond the two reported by getColumnCount is rejected.
                throw new IndexOutOfBoundsException();
        }

    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        String key = panel.keys.get(rowIndex);
        // The new value is stored through toString, so a null value throws NullPointerException
        // before any event fires.
        panel.properties.setProperty(key, aValue.toString());
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public String getColumnName(int column) {
        // Each header comes from the message bundle under a prefix followed by the column number,
        // 0 or 1.
        return panel.messages.getString(text + column);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Keys in column 0 stay fixed; only values in column 1 can be edited.
        return columnIndex == 1;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }
    private static final String text = decode("");

    // Reverses the XOR obfuscation of the string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
