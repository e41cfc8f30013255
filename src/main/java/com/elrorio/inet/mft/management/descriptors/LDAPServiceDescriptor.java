/*
 * Holds the connection and account settings that every LDAP authentication descriptor shares:
 * host, port, timeout, SSL flag, account template and whether an empty password is accepted. These
 * are final and set once by a subclass constructor. Only the list of failover servers can change
 * afterwards, through its setter.
 */
package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.mft.LdapFailoverServerParameters;

import java.util.ArrayList;
import java.util.List;

/** Base of the descriptors of the services that authenticate against an LDAP directory. */
public abstract class LDAPServiceDescriptor extends AuthenticationServiceDescriptor {
    private final String host;
    private final int port;
    private final long connectionTimeoutMillis;
    private final boolean useSsl;
    private final String accountTemplate;
    private final boolean emptyPasswordAllowed;
    /**
     * Starts empty and is never null, because the setter turns null into a new empty list.
     */
    private List<LdapFailoverServerParameters> failoverServers = new ArrayList<LdapFailoverServerParameters>();

    protected LDAPServiceDescriptor(String host, int port, long connectionTimeoutMillis, boolean useSsl, String accountTemplate,
                                    boolean emptyPasswordAllowed) {
        this.host = host;
        this.port = port;
        this.connectionTimeoutMillis = connectionTimeoutMillis;
        this.useSsl = useSsl;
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

    public String getAccountTemplate() {
        return accountTemplate;
    }

    public boolean getEmptyPasswordAllowed() {
        return emptyPasswordAllowed;
    }

    /**
     * Returns the list itself, so changes a caller makes to it show up in this descriptor.
     */
    public List<LdapFailoverServerParameters> getFailoverServers() {
        return failoverServers;
    }

    public void setFailoverServers(List<LdapFailoverServerParameters> failoverServers) {
        this.failoverServers = failoverServers == null ? new ArrayList<LdapFailoverServerParameters>() : failoverServers;
    }
}
