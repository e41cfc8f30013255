package com.elrorio.inet.mft.subsystems.gui.operation;

/** Hears a {@link DeleteDomainAction} begin and end. */
public interface DeleteDomainActionListener {

    void onDeleteBegun(DeleteDomainAction action);

    void onDeleteEnded(DeleteDomainAction action);
}
