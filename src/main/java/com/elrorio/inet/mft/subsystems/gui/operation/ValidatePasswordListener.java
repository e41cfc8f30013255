package com.elrorio.inet.mft.subsystems.gui.operation;

/** Told whether the domain's rules accept a password; a refusal has been shown with the server's message. */
public interface ValidatePasswordListener {

    void onPasswordAccepted(ValidatePasswordOperation operation, String password);

    void onPasswordRefused(ValidatePasswordOperation operation);
}
