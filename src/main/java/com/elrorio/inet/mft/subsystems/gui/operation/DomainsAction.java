/*
 * Base for actions that apply one change to every domain the server names. execute walks the names
 * in order and calls apply for each one. The first exception ends the loop and leaves the later
 * domains untouched.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Changes the state of every domain on the server, one after another; it ends done, failed or cancelled. */
public abstract class DomainsAction extends ServerOperation {

    private ManagementService managementService;

    protected DomainsAction(Component owner) {
        super(owner);
    }

    protected void launch(ManagementService managementService, String messageKey) {
        this.managementService = managementService;
        launch(messageKey);
    }

    protected void execute() throws Exception {
        // An empty name list makes no apply calls, and the action still completes.
        for (String domainName : managementService.getDomainNames()) {
            apply(managementService, domainName);
        }
    }

    protected void onComplete() {
        // Success is routed to onCancel as well, so subclasses have one end callback for success
        // and failure alike.
        onCancel();
    }

    protected abstract void apply(ManagementService managementService, String domainName) throws ManagerException;
}
