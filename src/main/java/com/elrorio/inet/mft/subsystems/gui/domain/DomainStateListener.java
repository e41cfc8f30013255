package com.elrorio.inet.mft.subsystems.gui.domain;

/** Hears the requests of the domain log and statistics window. */
public interface DomainStateListener {

    void onDialogClosed(DomainDialog dialog);

    void onStartRequested(DomainDialog dialog);

    void onStopRequested(DomainDialog dialog);

    void onRestartRequested(DomainDialog dialog);

    void onPauseRequested(DomainDialog dialog);
}
