/*
 * Forwards each action event from the button or menu it is attached to, asking the held list
 * editor view to confirm.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
    final ListEditorView editor;

    ConfirmActionListener(ListEditorView editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.confirm();
    }
}
