package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.awt.Component;

/** Pauses all domains. */
public class DeleteDomainAction extends DomainsAction {

    private DeleteDomainActionListener listener;

    public static DeleteDomainAction create(Component owner) {
        return new DeleteDomainAction(owner);
    }

    private DeleteDomainAction(Component owner) {
        super(owner);
    }

    public void execute(DeleteDomainActionListener listener, ManagementService managementService) {
        this.listener = listener;
        listener.onDeleteBegun(this);
        launch(managementService, "pauseAll.message");
    }

    protected void apply(ManagementService managementService, String domainName) throws ManagerException {
        managementService.pauseDomain(domainName);
    }

    protected void onCancel() {
        listener.onDeleteEnded(this);
    }
}
