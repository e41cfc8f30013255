package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Tests an authentication service described by the descriptor with the given credentials. */
public class TestAuthenticationServiceRequest {
    private final ServiceDescriptor descriptor;
    private final String login;
    private final String password;
    private final String clientAddress;

    public TestAuthenticationServiceRequest(ServiceDescriptor descriptor, String login, String password, String clientAddress) {
        this.descriptor = descriptor;
        this.login = login;
        this.password = password;
        this.clientAddress = clientAddress;
    }

    public ServiceDescriptor getDescriptor() {
        return descriptor;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getClientAddress() {
        return clientAddress;
    }
}
