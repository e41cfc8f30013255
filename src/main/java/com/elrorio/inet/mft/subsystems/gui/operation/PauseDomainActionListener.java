package com.elrorio.inet.mft.subsystems.gui.operation;

/** Hears a {@link PauseDomainAction} begin and end. */
public interface PauseDomainActionListener {

    void onPauseBegun(PauseDomainAction action);

    void onPauseEnded(PauseDomainAction action);
}
