/*
 * Deletes a whole domain on the server. execute with arguments stores the listener, service and
 * name and launches with the remove message, and the no-argument execute calls deleteDomain.
 * onComplete reports the domain name to onDomainRemoved. onCancel, also reached after a failure is
 * shown, calls onDomainRemoveCancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Removes a domain from the server. */
public class RemoveOperation extends ServerOperation {

    private RemoveOperationListener listener;
    private ManagementService managementService;
    private String domainName;

    public static RemoveOperation create(Component owner) {
        return new RemoveOperation(owner);
    }

    private RemoveOperation(Component owner) {
        super(owner);
    }

    public void execute(RemoveOperationListener listener, ManagementService managementService, String domainName) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        launch("remove.message");
    }

    protected void execute() throws Exception {
        managementService.deleteDomain(domainName);
    }

    protected void onComplete() {
        // Reports the stored name, so the listener knows which domain is gone.
        listener.onDomainRemoved(this, domainName);
    }

    protected void onCancel() {
        listener.onDomainRemoveCancelled(this);
    }
}
