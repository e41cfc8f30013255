/*
 * Sends a trading partner to the server to be stored under a domain. execute with arguments keeps
 * the inputs and launches with the store message, and the background execute makes the
 * storeTradingPartner call. On success, onAddSuccess gets the same partner object. onAddFinished
 * is reached through onCancel, on cancellation or after ServerOperation.onError has shown a
 * failure.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Stores a trading partner of a domain: adds it, or replaces the partner of the same name. */
public class PartnerAddOperation extends ServerOperation {

    private AddOperationListener listener;
    private ManagementService managementService;
    private String domainName;
    private TradingPartner partner;

    public static PartnerAddOperation create(Component owner) {
        return new PartnerAddOperation(owner);
    }

    private PartnerAddOperation(Component owner) {
        super(owner);
    }

    public void execute(AddOperationListener listener, ManagementService managementService, String domainName, TradingPartner partner) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.partner = partner;
        launch("partner.store.message");
    }

    protected void execute() throws Exception {
        managementService.storeTradingPartner(domainName, partner);
    }

    protected void onComplete() {
        // Passes back the caller's own partner object, not one read back from the server.
        listener.onAddSuccess(this, partner);
    }

    protected void onCancel() {
        listener.onAddFinished(this);
    }
}
