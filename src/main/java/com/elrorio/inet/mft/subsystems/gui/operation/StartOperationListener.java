package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.DomainStatistics;

/** Hears a {@link StartOperation} end with the domain's statistics, or fail or be cancelled. */
public interface StartOperationListener {

    void onDomainStarted(StartOperation operation, DomainStatistics statistics);

    void onDomainStartCancelled(StartOperation operation);
}
