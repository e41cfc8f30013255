package com.elrorio.inet.mft.subsystems.authentication.pam;

import com.elrorio.inet.mft.management.descriptors.AuthenticationServiceDescriptor;

/** Describes authentication through PAM. */
public class PamAuthenticationServiceDescriptor extends AuthenticationServiceDescriptor {
    private final String accountTemplate;

    public PamAuthenticationServiceDescriptor(String accountTemplate) {
        this.accountTemplate = accountTemplate;
    }

    public String getAccountTemplate() {
        return accountTemplate;
    }
}
