package com.elrorio.inet.mft.subsystems.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Removes the selected entry of the list dialog on the delete key. */
class ItemListKeyHandler extends KeyAdapter {

    private final ListEntryDialog dialog;

    ItemListKeyHandler(ListEntryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            dialog.removeItem(dialog.itemList.getList().getSelectedIndex());
        }
    }
}
