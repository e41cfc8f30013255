package com.elrorio.inet.mft.subsystems.gui.operation;

/** Hears a {@link StartDomainAction} begin and end. */
public interface StartDomainActionListener {

    void onDomainStartBegun(StartDomainAction action);

    void onDomainStartEnded(StartDomainAction action);
}
