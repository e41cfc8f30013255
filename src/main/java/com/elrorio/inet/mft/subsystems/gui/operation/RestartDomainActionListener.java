package com.elrorio.inet.mft.subsystems.gui.operation;

/** Hears a {@link RestartDomainAction} begin and end. */
public interface RestartDomainActionListener {

    void onRestartBegun(RestartDomainAction action);

    void onRestartEnded(RestartDomainAction action);
}
