package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.mft.authentication.Hasher;

/** Describes authentication by searching the user in an LDAP directory. */
public class LDAPAuthenticationServiceDescriptor extends LDAPServiceDescriptor {
    private final String userDN;
    private final String searchUserDN;
    private final String password;
    private final String baseDN;
    private final String filter;

    public LDAPAuthenticationServiceDescriptor(String host, int port, long connectionTimeoutMillis, boolean useSsl, String userDN, String searchUserDN,
                                               String password, String baseDN, String filter, String accountTemplate, boolean emptyPasswordAllowed) {
        super(host, port, connectionTimeoutMillis, useSsl, accountTemplate, emptyPasswordAllowed);
        this.userDN = userDN;
        this.searchUserDN = searchUserDN;
        this.password = password;
        this.baseDN = baseDN;
        this.filter = filter;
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

    public Hasher hasher() {
        return null;
    }
}
