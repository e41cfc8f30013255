package com.elrorio.inet.mft.subsystems.gui.operation;

/** Hears a {@link StopDomainAction} begin and end. */
public interface StopDomainActionListener {

    void onDomainStopBegun(StopDomainAction action);

    void onDomainStopEnded(StopDomainAction action);
}
