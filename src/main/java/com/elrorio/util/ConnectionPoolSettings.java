/*
 * Holds the settings a connection pool reads.
 */
package com.elrorio.util;

/** Where a connection pool connects and how many idle connections it keeps for how long. */
public class ConnectionPoolSettings {

    private final String url;
    private final String username;
    private final String password;
    private final int poolSize;
    private final long idleTimeToLive;

    /**
     * Only the URL must be non-null. Username and password may be null, and pool size and idle
     * time are stored without range checks, in the units the reading pool expects.
     */
    public ConnectionPoolSettings(String url, String username, String password, int poolSize, long idleTimeToLive) {
        Guard.notNull(url);
        this.url = url;
        this.username = username;
        this.password = password;
        this.poolSize = poolSize;
        this.idleTimeToLive = idleTimeToLive;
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

    public long getIdleTimeToLive() {
        return idleTimeToLive;
    }
}
