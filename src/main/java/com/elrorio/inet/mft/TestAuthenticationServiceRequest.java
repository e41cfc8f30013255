package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Tests an authentication service described by the descriptor with the given credentials. */
public class TestAuthenticationServiceRequest extends AuthenticationEvent {

    public TestAuthenticationServiceRequest(ServiceDescriptor descriptor, String login, String password, String clientAddress) {
        super(descriptor, login, password, clientAddress);
    }

    public String getLogin() {
        return getUsername();
    }
}
