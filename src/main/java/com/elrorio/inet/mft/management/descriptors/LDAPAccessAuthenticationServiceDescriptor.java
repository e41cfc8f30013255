package com.elrorio.inet.mft.management.descriptors;

/** Describes authentication by binding to an LDAP directory with a user DN pattern. */
public class LDAPAccessAuthenticationServiceDescriptor extends LDAPServiceDescriptor {
    private final String userDNPattern;

    public LDAPAccessAuthenticationServiceDescriptor(String host, int port, long connectionTimeoutMillis, boolean useSsl, String userDNPattern,
                                                     String accountTemplate, boolean emptyPasswordAllowed) {
        super(host, port, connectionTimeoutMillis, useSsl, accountTemplate, emptyPasswordAllowed);
        this.userDNPattern = userDNPattern;
    }

    public String getUserDNPattern() {
        return userDNPattern;
    }
}
