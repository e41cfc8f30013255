/*
 * Carries one login attempt to the authentication handlers: the descriptor of the service being
 * asked, the credentials and the client address. All four values are final and set only by the
 * constructor, and handlers read them back through the getters.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Asks the authentication service that the descriptor describes whether a login and password are good. */
public class AuthenticationEvent {
    private final ServiceDescriptor descriptor;
    private final String username;
    private final String password;
    private final String clientAddress;

    /**
     * No argument is checked here, so any of them may be null and each handler must cope with
     * that. The password is kept as given in a plain String.
     */
    public AuthenticationEvent(ServiceDescriptor descriptor, String username, String password, String clientAddress) {
        this.descriptor = descriptor;
        this.username = username;
        this.password = password;
        this.clientAddress = clientAddress;
    }

    public ServiceDescriptor getDescriptor() {
        return descriptor;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getClientAddress() {
        return clientAddress;
    }
}
