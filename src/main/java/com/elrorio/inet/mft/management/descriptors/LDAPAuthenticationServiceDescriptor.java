package com.elrorio.inet.mft.management.descriptors;

/** Describes authentication by searching the user in an LDAP directory. */
public class LDAPAuthenticationServiceDescriptor extends AuthenticationServiceDescriptor {
    private final String host;
    private final int port;
    private final long connectionTimeoutMillis;
    private final boolean useSsl;
    private final String userDN;
    private final String searchUserDN;
    private final String password;
    private final String baseDN;
    private final String filter;
    private final String accountTemplate;
    private final boolean emptyPasswordAllowed;

    public LDAPAuthenticationServiceDescriptor(String host, int port, long connectionTimeoutMillis, boolean useSsl, String userDN, String searchUserDN,
                                               String password, String baseDN, String filter, String accountTemplate, boolean emptyPasswordAllowed) {
        this.host = host;
        this.port = port;
        this.connectionTimeoutMillis = connectionTimeoutMillis;
        this.useSsl = useSsl;
        this.userDN = userDN;
        this.searchUserDN = searchUserDN;
        this.password = password;
        this.baseDN = baseDN;
        this.filter = filter;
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

    public String getUserDN() {
        return userDN;
    }

    public String getSearchUserDN() {
        return searchUserDN;
    }

    public String getPassword() {
        return password;
    }

    public String getBaseDN() {
        return baseDN;
    }

    public String getFilter() {
        return filter;
    }

    public String getAccountTemplate() {
        return accountTemplate;
    }

    public boolean getEmptyPasswordAllowed() {
        return emptyPasswordAllowed;
    }
}
