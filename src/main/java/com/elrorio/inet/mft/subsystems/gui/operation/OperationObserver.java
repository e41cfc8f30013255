package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.DomainStatistics;

/** Hears a {@link DeleteOperation} end with the domain's statistics, or fail or be cancelled. */
public interface OperationObserver {

    void onDomainPaused(DeleteOperation operation, DomainStatistics statistics);

    void onDomainPauseCancelled(DeleteOperation operation);
}
