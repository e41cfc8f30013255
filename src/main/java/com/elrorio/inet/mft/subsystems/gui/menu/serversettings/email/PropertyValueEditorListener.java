/*
 * Receives the outcome of PropertyValueEditor.edit: either the new text or a cancellation.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

public interface PropertyValueEditorListener {
    void onValueEdited(PropertyValueEditor editor, String value);

    void onValueEditCancelled(PropertyValueEditor editor);
}
