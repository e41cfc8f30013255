/*
 * Carries the settings for authenticating by binding with a DN built from a pattern, adding only
 * that pattern to the shared LDAP connection settings; Jackson builds it through the annotated
 * constructor.
 */
package com.elrorio.inet.mft.management.descriptors;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/** Describes authentication by binding to an LDAP directory with a user DN pattern. */
public class LDAPAccessAuthenticationServiceDescriptor extends LDAPServiceDescriptor {
    private final String userDNPattern;

    /**
     * The JSON names differ from the parameters: "userDN" fills the pattern, "anonymousAllowed"
     * fills the empty-password flag and "timeout" is passed on as the connection timeout.
     */
    @JsonCreator
    public LDAPAccessAuthenticationServiceDescriptor(@JsonProperty("host") String host, @JsonProperty("port") int port,
                                                     @JsonProperty("timeout") long connectionTimeoutMillis,
                                                     @JsonProperty("useSsl") boolean useSsl,
                                                     @JsonProperty("userDN") String userDNPattern,
                                                     @JsonProperty("accountTemplate") String accountTemplate,
                                                     @JsonProperty("anonymousAllowed") boolean emptyPasswordAllowed) {
        super(host, port, connectionTimeoutMillis, useSsl, accountTemplate, emptyPasswordAllowed);
        this.userDNPattern = userDNPattern;
    }

    public String getUserDNPattern() {
        return userDNPattern;
    }
}
