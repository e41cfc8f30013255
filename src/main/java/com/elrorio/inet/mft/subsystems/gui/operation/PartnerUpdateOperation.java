/*
 * Asks the server to test a trading partner. execute with arguments keeps the listener, service
 * and partner and launches with the test message, and the background execute calls
 * testTradingPartner. onComplete reports the partner to onUpdateSuccess. onUpdateFinished comes
 * through onCancel, which also follows the error dialog.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Has the server test the connection to a trading partner. */
public class PartnerUpdateOperation extends ServerOperation {

    private UpdateOperationListener listener;
    private ManagementService managementService;
    private TradingPartner partner;

    public static PartnerUpdateOperation create(Component owner) {
        return new PartnerUpdateOperation(owner);
    }

    private PartnerUpdateOperation(Component owner) {
        super(owner);
    }

    public void execute(UpdateOperationListener listener, ManagementService managementService, TradingPartner partner) {
        this.listener = listener;
        this.managementService = managementService;
        this.partner = partner;
        launch("partner.test.message");
    }

    protected void execute() throws Exception {
        // An exception from the test is handled as a failure of the whole operation, so the
        // listener hears onUpdateFinished rather than onUpdateSuccess.
        managementService.testTradingPartner(partner);
    }

    protected void onComplete() {
        listener.onUpdateSuccess(this, partner);
    }

    protected void onCancel() {
        listener.onUpdateFinished(this);
    }
}
