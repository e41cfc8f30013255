/*
 * Restarts one domain and returns its statistics. execute stores the listener and passes the
 * service, domain and message key to DomainOperation.launch. DomainOperation runs apply and then
 * reads the statistics, which onComplete passes on. onCancel, also reached after an error, reports
 * that the restart ended without them.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Restarts a domain: stops it, then starts it. */
public class RestartOperation extends DomainOperation {

    private RestartOperationListener listener;

    public static RestartOperation create(Component owner) {
        return new RestartOperation(owner);
    }

    private RestartOperation(Component owner) {
        super(owner);
    }

    public void execute(RestartOperationListener listener, ManagementService managementService, String domainName) {
        this.listener = listener;
        launch(managementService, domainName, "restart.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        // Stop comes before start; if stopDomain throws, the domain is not started and no
        // statistics are read.
        managementService.stopDomain(domainName);
        managementService.startDomain(domainName);
    }

    protected void onComplete() {
        // The statistics were read after startDomain returned, so they describe the restarted
        // domain.
        listener.onDomainRestarted(this, statistics);
    }

    protected void onCancel() {
        listener.onDomainRestartCancelled(this);
    }
}
