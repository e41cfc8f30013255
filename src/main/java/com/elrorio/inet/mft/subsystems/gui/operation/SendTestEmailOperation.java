/*
 * Has the server send a test mail to one recipient using the given e-mail settings. execute with
 * arguments keeps the listener, service, settings and recipient and launches. The no-argument
 * execute calls testEmailServer. onComplete hands the tested settings to onOperationCompleted.
 * onOperationClosed comes through onCancel, on cancellation or after ServerOperation.onError has
 * shown a failure.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Has the server send a test mail with the given e-mail settings. */
public class SendTestEmailOperation extends ServerOperation {

    private SendTestEmailOperationListener listener;
    private ManagementService managementService;
    private EmailServiceDescriptor descriptor;
    private String recipient;

    public static SendTestEmailOperation create(Component owner) {
        return new SendTestEmailOperation(owner);
    }

    private SendTestEmailOperation(Component owner) {
        super(owner);
    }

    public void execute(SendTestEmailOperationListener listener, ManagementService managementService, EmailServiceDescriptor descriptor,
                        String recipient) {
        this.listener = listener;
        this.managementService = managementService;
        this.descriptor = descriptor;
        this.recipient = recipient;
        launch("emailTest.message");
    }

    protected void execute() throws Exception {
        managementService.testEmailServer(descriptor, recipient);
    }

    protected void onComplete() {
        // Passes back the settings that were tested, so the listener can tell which ones worked.
        listener.onOperationCompleted(this, descriptor);
    }

    protected void onCancel() {
        listener.onOperationClosed(this);
    }
}
