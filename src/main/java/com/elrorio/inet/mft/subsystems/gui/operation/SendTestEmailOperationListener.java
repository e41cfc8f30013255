package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.EmailServiceDescriptor;

/** Hears a {@link SendTestEmailOperation} end, or fail or be cancelled. */
public interface SendTestEmailOperationListener {
    void onOperationCompleted(SendTestEmailOperation operation, EmailServiceDescriptor descriptor);

    void onOperationClosed(SendTestEmailOperation operation);
}
