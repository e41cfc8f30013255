package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;

/** Told when a {@link LoadDomainOperation} has filled its domain model, or ended without it. */
public interface LoadDomainListener {

    void onDomainLoaded(LoadDomainOperation operation, DomainModel model);

    void onDomainLoadCancelled(LoadDomainOperation operation);
}
