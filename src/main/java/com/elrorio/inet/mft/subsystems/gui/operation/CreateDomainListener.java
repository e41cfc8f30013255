package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;

/** Hears a {@link CreateDomainOperation} end with the stored descriptor, or fail or be cancelled. */
public interface CreateDomainListener {

    void onDomainCreated(CreateDomainOperation operation, DomainDescriptor descriptor);

    void onDomainCreateCancelled(CreateDomainOperation operation);
}
