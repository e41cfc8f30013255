/*
 * Extends the list editor with Edit and Remove buttons, placed after its Add button. Both end up
 * in the listener's onEdit or onRemove with this panel, which lets the listener read the row
 * through getSelectedIndex.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.MessageBundle;

import javax.swing.JButton;
import javax.swing.table.TableModel;

/** A list editor whose selected entry can be edited or removed. */
public class ItemListPanel extends ListEditorView {

    ItemListPanel(TableModel model, SettingsEventListener listener, MessageBundle resources) {
        super(model, listener, resources);
        JButton edit = new JButton(resources.getString("list.edit"));
        edit.addActionListener(new EditActionListener(this));
        JButton remove = new JButton(resources.getString("list.remove"));
        remove.addActionListener(new RemoveActionListener(this));
        buttons.add(edit);
        buttons.add(remove);
    }

    public void editSelected() {
        listener.onEdit(this);
    }

    public void removeSelected() {
        listener.onRemove(this);
    }
}
