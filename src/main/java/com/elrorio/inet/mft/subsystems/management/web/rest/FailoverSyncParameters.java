package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.IPSubstitutor;

/**
 * How to reach the primary server whose state a failover server takes over.
 */
public class FailoverSyncParameters {

    public String host;
    public int port;
    public long timeoutMillis;
    public String username;
    public String password;
    public IPSubstitutor substitutor;
    public boolean forceStart;
}
