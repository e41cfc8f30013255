/*
 * Pauses every domain through the DomainsAction loop. execute tells the listener that the pause
 * has begun, then launches, and DomainsAction calls apply for each domain name.
 * DomainsAction.onComplete calls onCancel, so success and failure both end in onPauseEnded.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Pauses all domains. */
public class PauseDomainAction extends DomainsAction {

    private PauseDomainActionListener listener;

    public static PauseDomainAction create(Component owner) {
        return new PauseDomainAction(owner);
    }

    private PauseDomainAction(Component owner) {
        super(owner);
    }

    public void execute(PauseDomainActionListener listener, ManagementService managementService) {
        this.listener = listener;
        // Called before launch, so the listener hears that the pause has begun before any domain
        // is paused.
        listener.onPauseBegun(this);
        launch(managementService, "pauseAll.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        managementService.pauseDomain(domainName);
    }

    protected void onCancel() {
        listener.onPauseEnded(this);
    }
}
