/*
 * Restarts every domain through the DomainsAction loop by stopping and then starting each one in
 * turn. execute tells the listener that the restart has begun, then launches. DomainsAction routes
 * success to onCancel, so success and failure both end in onRestartEnded.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Restarts all domains: stops each, then starts it. */
public class RestartDomainAction extends DomainsAction {

    private RestartDomainActionListener listener;

    public static RestartDomainAction create(Component owner) {
        return new RestartDomainAction(owner);
    }

    private RestartDomainAction(Component owner) {
        super(owner);
    }

    public void execute(RestartDomainActionListener listener, ManagementService managementService) {
        this.listener = listener;
        listener.onRestartBegun(this);
        launch(managementService, "restartAll.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        // If stopDomain throws, startDomain is not called and the loop ends, so that domain can
        // stay stopped and later domains are not restarted.
        managementService.stopDomain(domainName);
        managementService.startDomain(domainName);
    }

    protected void onCancel() {
        listener.onRestartEnded(this);
    }
}
