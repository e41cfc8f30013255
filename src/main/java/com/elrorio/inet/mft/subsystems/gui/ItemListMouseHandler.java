package com.elrorio.inet.mft.subsystems.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Confirms the list dialog on a double click on an entry. */
class ItemListMouseHandler extends MouseAdapter {

    private final ListEntryDialog dialog;

    ItemListMouseHandler(ListEntryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && dialog.itemList.getList().locationToIndex(e.getPoint()) != -1) {
            dialog.confirm();
        }
    }
}
