/*
 * Pauses one domain and returns its statistics. execute stores the listener and passes the
 * service, domain and message key to DomainOperation.launch. DomainOperation runs apply and then
 * reads the statistics, which onComplete passes to onDomainPaused. onCancel is also reached after
 * an error and calls onDomainPauseCancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Pauses a domain. */
public class PauseOperation extends DomainOperation {

    private PauseOperationListener listener;

    public static PauseOperation create(Component owner) {
        return new PauseOperation(owner);
    }

    private PauseOperation(Component owner) {
        super(owner);
    }

    public void execute(PauseOperationListener listener, ManagementService managementService, String domainName) {
        this.listener = listener;
        launch(managementService, domainName, "pause.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        managementService.pauseDomain(domainName);
    }

    protected void onComplete() {
        // The statistics were read after pauseDomain returned, so they describe the domain after
        // the pause.
        listener.onDomainPaused(this, statistics);
    }

    protected void onCancel() {
        listener.onDomainPauseCancelled(this);
    }
}
