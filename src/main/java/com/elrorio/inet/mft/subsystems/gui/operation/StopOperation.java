/*
 * Stops one named domain through the inherited launch and reports the result to a
 * StopOperationListener. Execute stores the listener and then launches with the domain name and a
 * message key. Apply makes the stop call, and onComplete or onCancel picks which listener method
 * runs.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Stops a domain. */
public class StopOperation extends DomainOperation {

    /**
     * Kept from execute so that the callbacks, which run after launch, can reach it.
     */
    private StopOperationListener listener;

    public static StopOperation create(Component owner) {
        return new StopOperation(owner);
    }

    private StopOperation(Component owner) {
        super(owner);
    }

    public void execute(StopOperationListener listener, ManagementService managementService, String domainName) {
        this.listener = listener;
        launch(managementService, domainName, "stop.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        managementService.stopDomain(domainName);
    }

    /**
     * The statistics handed on are the inherited field, not anything this class computes.
     */
    protected void onComplete() {
        listener.onDomainStopped(this, statistics);
    }

    /**
     * The listener is told of the cancel and gets no statistics.
     */
    protected void onCancel() {
        listener.onDomainStopCancelled(this);
    }
}
