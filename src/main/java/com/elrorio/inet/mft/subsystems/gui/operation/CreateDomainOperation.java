/*
 * Stores a new domain descriptor through a ManagementService as a ServerOperation. The public
 * execute records the listener, service and descriptor and launches with a message key; the
 * protected execute makes the server call; onComplete or onCancel report back.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Stores a new domain on the server. */
public class CreateDomainOperation extends ServerOperation {

    private CreateDomainListener listener;
    private ManagementService managementService;
    private DomainDescriptor descriptor;

    public static CreateDomainOperation create(Component owner) {
        return new CreateDomainOperation(owner);
    }

    private CreateDomainOperation(Component owner) {
        super(owner);
    }

    /**
     * The fields are set before launch, because the protected execute and the callbacks read them.
     */
    public void execute(CreateDomainListener listener, ManagementService managementService, DomainDescriptor descriptor) {
        this.listener = listener;
        this.managementService = managementService;
        this.descriptor = descriptor;
        launch("create.message");
    }

    protected void execute() throws Exception {
        managementService.storeDomain(descriptor);
    }

    protected void onComplete() {
        // The listener receives the descriptor object that was passed in, not one read back from
        // the server.
        listener.onDomainCreated(this, descriptor);
    }

    protected void onCancel() {
        listener.onDomainCreateCancelled(this);
    }
}
