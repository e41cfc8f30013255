/*
 * Starts a stop of every domain through the inherited launch, using a message key and this class's
 * per-domain step. The step stops one named domain. A begin callback goes to the listener before
 * launching, and an end callback goes to it on cancel.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Stops all domains. */
public class StopDomainAction extends DomainsAction {

    /**
     * Set by execute before launch, so that onCancel can reach it.
     */
    private StopDomainActionListener listener;

    public static StopDomainAction create(Component owner) {
        return new StopDomainAction(owner);
    }

    private StopDomainAction(Component owner) {
        super(owner);
    }

    public void execute(StopDomainActionListener listener, ManagementService managementService) {
        this.listener = listener;
        // The listener hears the begin before any domain is touched.
        listener.onDomainStopBegun(this);
        launch(managementService, "stopAll.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        managementService.stopDomain(domainName);
    }

    /**
     * This is the path on which this class tells the listener that stopping has ended.
     */
    protected void onCancel() {
        listener.onDomainStopEnded(this);
    }
}
