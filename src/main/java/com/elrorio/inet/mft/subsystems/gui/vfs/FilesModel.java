/*
 * Edits a list of virtual file descriptors in a two-column table with add and remove buttons. Both
 * buttons send their clicks to actionPerformed. It builds a new array and passes it through
 * setDescriptors, the one place where the array and the table rows are kept in step. As a result,
 * row index i always shows descriptors[i].
 */
package com.elrorio.inet.mft.subsystems.gui.vfs;

import com.elrorio.inet.vfs.AccessPermissions;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.inet.vfs.VirtualPaths;
import com.elrorio.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/** The resources tab of an account: its virtual paths and the local folders they map, with add and remove. */
public class FilesModel implements ActionListener {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.vfs.messages");

    private final JPanel panel;
    private final DefaultTableModel rows;
    private final JTable table;
    private final JButton addButton;
    private final JButton removeButton;
    /**
     * Never null and never holding null entries. Its order matches the table rows, which is what
     * lets the remove branch use the selected row as an array index.
     */
    private VirtualFileDescriptor[] descriptors;

    public FilesModel() {
        // Cells are read-only, so the only changes come from the add and remove buttons.
        rows = new DefaultTableModel(new Object[]{MESSAGES.getText("path"), MESSAGES.getText("realPath")}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table = new JTable(rows);
        addButton = new JButton(MESSAGES.getText("add"));
        removeButton = new JButton(MESSAGES.getText("remove"));
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        // The table sits in a growing first column and spans both rows. Add is placed beside it,
        // and remove goes below add, aligned to the top.
        panel = new JPanel(new MigLayout("", "[grow,fill][]", "[][grow,fill]"));
        panel.add(new JScrollPane(table), "span 1 2, h 120::");
        panel.add(addButton, "growx, wrap");
        panel.add(removeButton, "growx, top");
        descriptors = new VirtualFileDescriptor[0];
    }

    public JComponent getComponent() {
        return panel;
    }

    /**
     * A null array is treated as empty and null entries are dropped, so {a, null, b} becomes two
     * rows. Every row is rebuilt. The second column is null for descriptors that are not local.
     */
    public void setDescriptors(VirtualFileDescriptor[] descriptors) {
        java.util.List<VirtualFileDescriptor> known = new java.util.ArrayList<VirtualFileDescriptor>();
        for (VirtualFileDescriptor descriptor : descriptors != null ? descriptors : new VirtualFileDescriptor[0]) {
            if (descriptor != null) {
                known.add(descriptor);
            }
        }
        this.descriptors = known.toArray(new VirtualFileDescriptor[known.size()]);
        rows.setRowCount(0);
        for (VirtualFileDescriptor descriptor : this.descriptors) {
            rows.addRow(new Object[]{descriptor.getPath(),
                    descriptor instanceof VirtualLocalFileDescriptor ? ((VirtualLocalFileDescriptor) descriptor).getRealPath() : null});
        }
    }

    /**
     * Returns a copy, so a caller changing the array cannot put it out of step with the table.
     */
    public VirtualFileDescriptor[] getDescriptors() {
        return descriptors.clone();
    }

    /**
     * Any source other than addButton is handled as remove.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            // Cancelling either prompt leaves everything unchanged. An empty answer is still
            // accepted.
            String path = JOptionPane.showInputDialog(panel, MESSAGES.getText("path"), VirtualPaths.rootPath());
            if (path == null) {
                return;
            }
            String realPath = JOptionPane.showInputDialog(panel, MESSAGES.getText("realPath"));
            if (realPath == null) {
                return;
            }
            // The new descriptor is appended last, so it becomes the last table row.
            VirtualFileDescriptor[] added = new VirtualFileDescriptor[descriptors.length + 1];
            System.arraycopy(descriptors, 0, added, 0, descriptors.length);
            added[descriptors.length] = new VirtualLocalFileDescriptor(path, new AccessPermissions(true, true), realPath, true, null);
            setDescriptors(added);
        } else {
            // No row sorter is set on the table, so the view row index is also the model index.
            int row = table.getSelectedRow();
            if (row < 0) {
                return;
            }
            // With 4 descriptors and row 1 selected, index 0 is copied to 0 and indices 2 and 3 go
            // to 1 and 2, leaving 3 entries.
            VirtualFileDescriptor[] left = new VirtualFileDescriptor[descriptors.length - 1];
            System.arraycopy(descriptors, 0, left, 0, row);
            System.arraycopy(descriptors, row + 1, left, row, left.length - row);
            setDescriptors(left);
        }
    }
}
