package com.elrorio.inet.mft.management.descriptors;

/** Describes authentication by binding to an LDAP directory with a user DN pattern. */
public class LDAPAccessAuthenticationServiceDescriptor extends AuthenticationServiceDescriptor {
    private final String host;
    private final int port;
    private final long connectionTimeoutMillis;
    private final boolean useSsl;
    private final String userDNPattern;
    private final String accountTemplate;
    private final boolean emptyPasswordAllowed;

    public LDAPAccessAuthenticationServiceDescriptor(String host, int port, long connectionTimeoutMillis, boolean useSsl, String userDNPattern,
                                                     String accountTemplate, boolean emptyPasswordAllowed) {
        this.host = host;
        this.port = port;
        this.connectionTimeoutMillis = connectionTimeoutMillis;
        this.useSsl = useSsl;
        this.userDNPattern = userDNPattern;
        this.accountTemplate = accountTemplate;
        this.emptyPasswordAllowed = emptyPasswordAllowed;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public long getConnectionTimeoutMillis() {
        return connectionTimeoutMillis;
    }

    public boolean getUseSsl() {
        return useSsl;
    }

    public String getUserDNPattern() {
        return userDNPattern;
    }

    public String getAccountTemplate() {
        return accountTemplate;
    }

    public boolean getEmptyPasswordAllowed() {
        return emptyPasswordAllowed;
    }
}
