package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.EmailServiceDescriptor;

/** Hears an {@link UpdateEmailServiceOperation} end with the settings the server keeps, or fail or be cancelled. */
public interface UpdateEmailServiceOperationListener {
    void onTestSucceeded(UpdateEmailServiceOperation operation, EmailServiceDescriptor descriptor);

    void onTestFinished(UpdateEmailServiceOperation operation);
}
