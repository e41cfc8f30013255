/*
 * Saves e-mail service settings on the server and reads them back. The listener is handed the
 * server's copy rather than the one that was submitted. Execute stores the inputs and launches,
 * execute() does the write-then-read, and onComplete or onCancel picks the callback.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Saves the e-mail service settings on the server and reads back what it keeps. */
public class UpdateEmailServiceOperation extends ServerOperation {

    private UpdateEmailServiceOperationListener listener;
    private ManagementService managementService;
    /**
     * Holds the submitted settings until execute() replaces them with what the server returns.
     */
    private EmailServiceDescriptor descriptor;

    public static UpdateEmailServiceOperation create(Component owner) {
        return new UpdateEmailServiceOperation(owner);
    }

    private UpdateEmailServiceOperation(Component owner) {
        super(owner);
    }

    public void execute(UpdateEmailServiceOperationListener listener, ManagementService managementService, EmailServiceDescriptor descriptor) {
        this.listener = listener;
        this.managementService = managementService;
        this.descriptor = descriptor;
        launch("emailUpdate.message");
    }

    /**
     * The settings are read back after the write, so any change the server makes on saving shows
     * up in what the listener gets.
     */
    protected void execute() throws Exception {
        managementService.setEmailServiceConfiguration(descriptor);
        descriptor = managementService.getEmailServiceConfiguration();
    }

    /**
     * Reports success through onTestSucceeded, even though nothing is tested here.
     */
    protected void onComplete() {
        listener.onTestSucceeded(this, descriptor);
    }

    /**
     * On cancel, onTestFinished is called and no settings are passed.
     */
    protected void onCancel() {
        listener.onTestFinished(this);
    }
}
