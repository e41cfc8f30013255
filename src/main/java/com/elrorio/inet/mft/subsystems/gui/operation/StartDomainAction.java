/*
 * Starts every domain through the DomainsAction loop. execute tells the listener that the start
 * has begun, then launches, and DomainsAction calls apply for each domain name.
 * DomainsAction.onComplete calls onCancel, so success and failure both end in onDomainStartEnded.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Starts all domains. */
public class StartDomainAction extends DomainsAction {

    private StartDomainActionListener listener;

    public static StartDomainAction create(Component owner) {
        return new StartDomainAction(owner);
    }

    private StartDomainAction(Component owner) {
        super(owner);
    }

    public void execute(StartDomainActionListener listener, ManagementService managementService) {
        this.listener = listener;
        // Called before launch, so the listener hears that the start has begun before any domain
        // is started.
        listener.onDomainStartBegun(this);
        launch(managementService, "startAll.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        managementService.startDomain(domainName);
    }

    protected void onCancel() {
        listener.onDomainStartEnded(this);
    }
}
