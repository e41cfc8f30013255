/*
 * Fetches a domain's descriptor from the server so it can be edited. execute with arguments stores
 * its inputs and launches, and the no-argument execute reads the descriptor. onComplete passes the
 * descriptor to the listener. onCancel, which ServerOperation.onError also calls after showing the
 * error, tells the listener that nothing was loaded.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Loads the descriptor of a domain to edit it. */
public class EditOperation extends ServerOperation {

    private EditOperationListener listener;
    private ManagementService managementService;
    private String domainName;
    private DomainDescriptor descriptor;

    public static EditOperation create(Component owner) {
        return new EditOperation(owner);
    }

    private EditOperation(Component owner) {
        super(owner);
    }

    public void execute(EditOperationListener listener, ManagementService managementService, String domainName) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        // Reset so a reused instance cannot hand back the previous run's descriptor.
        this.descriptor = null;
        launch("edit.message");
    }

    protected void execute() throws Exception {
        descriptor = managementService.getDomain(domainName);
    }

    protected void onComplete() {
        listener.onDomainEdited(this, descriptor);
    }

    protected void onCancel() {
        listener.onDomainEditCancelled(this);
    }
}
