package com.elrorio.inet.mft.subsystems.gui;

/** Hears whether the list dialog was confirmed or cancelled. */
public interface ListListener {

    void onConfirm(ListEntryDialog dialog);

    void onCancel(ListEntryDialog dialog);
}
