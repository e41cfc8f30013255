/*
 * Settings for a datastore kept in a database: the connection URL and credentials, plus a
 * connection pool size and an idle connection lifetime. They live in final fields that Jackson
 * fills through the annotated constructor, matching each JSON property name to one parameter.
 */
package com.elrorio.inet.mft.management.descriptors;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/** Describes a datastore kept in a database. */
public class DBStoreServiceDescriptor extends DatastoreServiceDescriptor {
    private final String url;
    private final String username;
    private final String password;
    /**
     * Neither value is range-checked, so 0 or a negative number is kept as given.
     */
    private final int poolSize;
    private final long idleConnectionTTL;

    /**
     * When a JSON property is absent, Jackson passes null for the Strings and 0 for poolSize and
     * idleConnectionTTL. Nothing here rejects those values.
     */
    @JsonCreator
    public DBStoreServiceDescriptor(@JsonProperty("url") String url, @JsonProperty("username") String username,
                                    @JsonProperty("password") String password, @JsonProperty("poolSize") int poolSize,
                                    @JsonProperty("idleConnectionTTL") long idleConnectionTTL) {
        this.url = url;
        this.username = username;
        this.password = password;
        this.poolSize = poolSize;
        this.idleConnectionTTL = idleConnectionTTL;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public long getIdleConnectionTTL() {
        return idleConnectionTTL;
    }
}
