package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.DomainStatistics;

/** Hears a {@link RestartOperation} end with the domain's statistics, or fail or be cancelled. */
public interface RestartOperationListener {

    void onDomainRestarted(RestartOperation operation, DomainStatistics statistics);

    void onDomainRestartCancelled(RestartOperation operation);
}
