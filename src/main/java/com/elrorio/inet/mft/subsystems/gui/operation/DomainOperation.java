/*
 * Base for operations that change one domain and then fetch that domain's statistics. A subclass's
 * public entry calls launch with the service and domain name. The background execute runs the
 * subclass's apply and then reads the statistics into the shared protected field. The subclass's
 * onComplete hands that field to its listener.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Changes the state of one domain on the server and reads back its statistics. */
public abstract class DomainOperation extends ServerOperation {

    private ManagementService managementService;
    private String domainName;
    protected DomainStatistics statistics;

    protected DomainOperation(Component owner) {
        super(owner);
    }

    protected void launch(ManagementService managementService, String domainName, String messageKey) {
        this.managementService = managementService;
        this.domainName = domainName;
        // Cleared so a reused operation never reports an earlier run's statistics; if apply
        // throws, the field stays null.
        this.statistics = null;
        launch(messageKey);
    }

    protected void execute() throws Exception {
        apply(managementService, domainName);
        // Read only after apply has returned, so the figures come from after the change.
        statistics = managementService.getDomainStatistics(domainName);
    }

    protected abstract void apply(ManagementService managementService, String domainName) throws ManagerException;
}
