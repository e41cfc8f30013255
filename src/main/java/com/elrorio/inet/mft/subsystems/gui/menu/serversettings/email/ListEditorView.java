/*
 * Panel with a single-selection table over the given model and a row of buttons. The Add button
 * and the Insert key both lead to confirm, which calls the listener's onAdd. Subclasses add more
 * buttons to the shared button row.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.MessageBundle;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** A table of entries with a button that asks to add one. */
public class ListEditorView extends JPanel {
    final JTable table;
    final SettingsEventListener listener;
    final JPanel buttons = new JPanel();

    ListEditorView(TableModel model, SettingsEventListener listener, MessageBundle resources) {
        super(new BorderLayout());
        this.listener = listener;
        table = new JTable(model);
        // At most one row can be selected, so getSelectedIndex names a single entry, or returns -1
        // when none is selected.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(new java.awt.Dimension(250, 100));
        JButton add = new JButton(resources.getString("list.add"));
        add.addActionListener(new ConfirmActionListener(this));
        // The Insert key works only while the table has focus.
        table.registerKeyboardAction(new ConfirmActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), JComponent.WHEN_FOCUSED);
        buttons.add(add);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public void confirm() {
        listener.onAdd(this);
    }

    int getSelectedIndex() {
        return table.getSelectedRow();
    }
}
