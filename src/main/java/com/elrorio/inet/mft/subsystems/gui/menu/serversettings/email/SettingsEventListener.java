/*
 * Callbacks for the add, edit and remove requests raised by a list editor view.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

public interface SettingsEventListener {
    void onAdd(ListEditorView editor);

    void onEdit(ListEditorView editor);

    void onRemove(ListEditorView editor);
}
