/*
 * Starts one domain and returns its statistics. execute stores the listener and passes the
 * service, domain and message key to DomainOperation.launch. DomainOperation runs apply and then
 * reads the statistics, which onComplete passes to onDomainStarted. onCancel, also reached after
 * an error, calls onDomainStartCancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Starts a domain. */
public class StartOperation extends DomainOperation {

    private StartOperationListener listener;

    public static StartOperation create(Component owner) {
        return new StartOperation(owner);
    }

    private StartOperation(Component owner) {
        super(owner);
    }

    public void execute(StartOperationListener listener, ManagementService managementService, String domainName) {
        this.listener = listener;
        launch(managementService, domainName, "start.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        managementService.startDomain(domainName);
    }

    protected void onComplete() {
        // The statistics were read after startDomain returned, so they describe the domain once
        // started.
        listener.onDomainStarted(this, statistics);
    }

    protected void onCancel() {
        listener.onDomainStartCancelled(this);
    }
}
