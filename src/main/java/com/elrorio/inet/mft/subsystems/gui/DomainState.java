package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.DomainStatistics;

/** The state of a domain as the client shows it. */
public enum DomainState {
    RUNNING, PAUSED, STOPPED;

    public static DomainState stateFor(DomainStatistics statistics) {
        return !statistics.isRunning() ? STOPPED : statistics.isPaused() ? PAUSED : RUNNING;
    }
}
