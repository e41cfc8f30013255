package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;

/** Hears an {@link EditOperation} end with the domain's descriptor, or fail or be cancelled. */
public interface EditOperationListener {

    void onDomainEdited(EditOperation operation, DomainDescriptor descriptor);

    void onDomainEditCancelled(EditOperation operation);
}
