package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Pauses a domain. */
public class DeleteOperation extends DomainOperation {

    private OperationObserver listener;

    public static DeleteOperation create(Component owner) {
        return new DeleteOperation(owner);
    }

    private DeleteOperation(Component owner) {
        super(owner);
    }

    public void execute(OperationObserver listener, ManagementService managementService, String domainName) {
        this.listener = listener;
        launch(managementService, domainName, "pause.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        managementService.pauseDomain(domainName);
    }

    protected void onComplete() {
        listener.onDomainPaused(this, statistics);
    }

    protected void onCancel() {
        listener.onDomainPauseCancelled(this);
    }
}
