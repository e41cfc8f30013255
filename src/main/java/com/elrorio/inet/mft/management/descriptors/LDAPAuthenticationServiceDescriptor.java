/*
 * Carries the settings for authenticating by first searching for the user: the DN and password of
 * the searching account, the base DN and filter of the search, and a user DN, on top of the shared
 * LDAP connection settings. Every field is final and set once by the constructor that Jackson
 * calls.
 */
package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.mft.authentication.Hasher;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/** Describes authentication by searching the user in an LDAP directory. */
public class LDAPAuthenticationServiceDescriptor extends LDAPServiceDescriptor {
    private final String userDN;
    private final String searchUserDN;
    private final String password;
    private final String baseDN;
    private final String filter;

    /**
     * Each JSON property maps to the parameter of the same name, except "anonymousAllowed", which
     * sets the empty-password flag, and "timeout", which becomes the connection timeout.
     */
    @JsonCreator
    public LDAPAuthenticationServiceDescriptor(@JsonProperty("host") String host, @JsonProperty("port") int port,
                                               @JsonProperty("timeout") long connectionTimeoutMillis,
                                               @JsonProperty("useSsl") boolean useSsl, @JsonProperty("userDN") String userDN,
                                               @JsonProperty("searchUserDN") String searchUserDN,
                                               @JsonProperty("password") String password, @JsonProperty("baseDN") String baseDN,
                                               @JsonProperty("filter") String filter,
                                               @JsonProperty("accountTemplate") String accountTemplate,
                                               @JsonProperty("anonymousAllowed") boolean emptyPasswordAllowed) {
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

    /**
     * Always returns null, so this descriptor supplies no hasher to its callers.
     */
    public Hasher hasher() {
        return null;
    }
}
