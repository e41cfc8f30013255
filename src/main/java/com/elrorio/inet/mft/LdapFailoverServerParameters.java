package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/** An LDAP server tried when the ones before it cannot be reached. */
public class LdapFailoverServerParameters implements Serializable {
    private final String host;
    private final int port;

    @JsonCreator
    public LdapFailoverServerParameters(@JsonProperty("host") String host, @JsonProperty("port") int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
