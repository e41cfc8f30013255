/*
 * Keeps the domain's templates in its own list, shows them in a single-selection table with a sort
 * toggle above it, and passes user-name edits and selection changes to the TemplatesView.
 * setTemplates replaces the list and sorts it. The table reads its rows straight from the list
 * through an inline model, so a list index and a table row are the same. An edited cell does not
 * change the list: a new template with the new user name goes to the view, and the row shows the
 * change only after the templates are set again.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.AccountTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * The account templates, name and user name, sorted by name; the sort button turns the order. A user name is
 * edited in its cell, and the changed template goes to the view.
 */
public class TemplateListPanel {

    /**
     * Message keys for the column headers; their order makes column 0 the name and column 1 the
     * user name.
     */
    private static final String[] COLUMNS = {"templates.name", "templates.username"};

    private final TemplatesView view;
    private final List<AccountTemplate> templates = new ArrayList<AccountTemplate>();
    private final AbstractTableModel model;
    private final JTable table;
    private final JPanel panel;
    /**
     * False sorts from A to Z; each press of the sort button flips it.
     */
    private boolean descending;

    public TemplateListPanel(TemplatesView view) {
        this.view = view;
        model = new AbstractTableModel() {
            public int getRowCount() {
                return templates.size();
            }

            public int getColumnCount() {
                return COLUMNS.length;
            }

            public String getColumnName(int column) {
                return AccountsFilterDialog.MESSAGES.getText(COLUMNS[column]);
            }

            public Object getValueAt(int row, int column) {
                AccountTemplate template = templates.get(row);
                return column == 0 ? template.getName() : template.getUsername();
            }

            // Only the user name can be edited; the name stays fixed, and the duplicate check and
            // removal both look templates up by name.
            public boolean isCellEditable(int row, int column) {
                return column == 1;
            }

            // Copies every other field of the row's template unchanged. The column number goes
            // along with the template so the listener knows which field changed.
            public void setValueAt(Object value, int row, int column) {
                AccountTemplate t = templates.get(row);
                TemplateListPanel.this.view.templateChanged(new AccountTemplate(t.getName(), (String) value, t.getResources(), t.getUploadsQuota(),
                        t.getDownloadsQuota(), t.getTransfersQuota(), t.getMaxUploadsPerSession(), t.getMaxDownloadsPerSession(),
                        t.getAdministration(), t.getIpAccessVerifier()), column);
            }
        };
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new TemplateSelectionListener(this));
        JButton sortButton = new JButton(AccountsFilterDialog.MESSAGES.getText("templates.sort"));
        sortButton.addActionListener(new ToolbarActionListener(this));
        panel = new JPanel(new MigLayout("wrap 1, ins 0", "[grow,fill]", "[][grow,fill]"));
        panel.add(sortButton, "growx 0");
        // "h 80::" gives the table a minimum height of 80 pixels.
        panel.add(new JScrollPane(table), "h 80::");
    }

    public JComponent getComponent() {
        return panel;
    }

    public void setTemplates(Collection<AccountTemplate> templates) {
        this.templates.clear();
        this.templates.addAll(templates);
        sort();
    }

    public AccountTemplate getSelectedTemplate() {
        int row = table.getSelectedRow();
        // The table has no row sorter, so the selected view row is the list index; -1 means
        // nothing is selected and gives null.
        return row < 0 ? null : templates.get(row);
    }

    /**
     * Checks every template for an exact, case-sensitive match; TemplatesView calls it with the
     * trimmed name from the add prompt.
     */
    public boolean hasTemplate(String name) {
        for (AccountTemplate template : templates) {
            if (template.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void editSelected() {
        int row = table.getSelectedRow();
        // editCellAt returns false when the cell cannot be edited; focusing the editor lets the
        // user type at once.
        if (row >= 0 && table.editCellAt(row, 1)) {
            table.getEditorComponent().requestFocusInWindow();
        }
    }

    void performToolbarAction() {
        descending = !descending;
        sort();
    }

    void selectionChanged() {
        view.selectionChanged();
    }

    private void sort() {
        // Each comparator is given null as its only argument. fireTableDataChanged makes the table
        // read every row again after the reorder.
        Collections.sort(templates, descending ? new AccountTemplateNameDescComparator(null) : new AccountTemplateNameComparator(null));
        model.fireTableDataChanged();
    }
}
