package com.elrorio.inet.mft.management.descriptors;

/** Describes a datastore kept in a database. */
public class DBStoreServiceDescriptor extends DatastoreServiceDescriptor {
    private final String url;
    private final String username;
    private final String password;
    private final int poolSize;
    private final long idleConnectionTTL;

    public DBStoreServiceDescriptor(String url, String username, String password, int poolSize, long idleConnectionTTL) {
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
