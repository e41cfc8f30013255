package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.DomainStatistics;

/** Hears a {@link PauseOperation} end with the domain's statistics, or fail or be cancelled. */
public interface PauseOperationListener {

    void onDomainPaused(PauseOperation operation, DomainStatistics statistics);

    void onDomainPauseCancelled(PauseOperation operation);
}
