package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.DomainStatistics;

/** Hears a {@link StopOperation} end with the domain's statistics, or fail or be cancelled. */
public interface StopOperationListener {

    void onDomainStopped(StopOperation operation, DomainStatistics statistics);

    void onDomainStopCancelled(StopOperation operation);
}
