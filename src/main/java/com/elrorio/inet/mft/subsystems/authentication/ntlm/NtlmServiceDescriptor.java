package com.elrorio.inet.mft.subsystems.authentication.ntlm;

import com.elrorio.inet.mft.management.descriptors.AuthenticationServiceDescriptor;

/** Describes authentication against a Windows domain through NTLM. */
public class NtlmServiceDescriptor extends AuthenticationServiceDescriptor {
    private final String host;
    private final String windowsDomain;
    private final String accountTemplate;

    public NtlmServiceDescriptor(String host, String windowsDomain, String accountTemplate) {
        this.host = host;
        this.windowsDomain = windowsDomain;
        this.accountTemplate = accountTemplate;
    }

    public String getHost() {
        return host;
    }

    public String getWindowsDomain() {
        return windowsDomain;
    }

    public String getAccountTemplate() {
        return accountTemplate;
    }
}
