package com.elrorio.inet.mft.subsystems.gui.operation;

/** Hears a {@link RemoveOperation} end with the removed domain's name, or fail or be cancelled. */
public interface RemoveOperationListener {

    void onDomainRemoved(RemoveOperation operation, String domainName);

    void onDomainRemoveCancelled(RemoveOperation operation);
}
