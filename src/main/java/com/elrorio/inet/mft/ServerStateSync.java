/*
 * Carries what a state takeover from a peer needs: the peer's TransportAddress, a start time, a
 * login and password, an IPSubstitutor and a hardSync flag. All six are final, set by the one
 * constructor and read only through getters. The object is not Serializable, unlike the other
 * value classes nearby.
 */
package com.elrorio.inet.mft;

import com.elrorio.util.net.TransportAddress;

/** Takes over the state of another server of a failover pair. */
public class ServerStateSync {
    private final TransportAddress address;
    private final long startTime;
    private final String login;
    private final String password;
    /**
     * The substitutor is kept as given and may be null if the caller passes null, since nothing
     * here checks it.
     */
    private final IPSubstitutor substitutor;
    private final boolean hardSync;

    public ServerStateSync(TransportAddress address, long startTime, String login, String password, IPSubstitutor substitutor, boolean hardSync) {
        this.address = address;
        this.startTime = startTime;
        this.login = login;
        this.password = password;
        this.substitutor = substitutor;
        this.hardSync = hardSync;
    }

    public TransportAddress getAddress() {
        return address;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public IPSubstitutor getSubstitutor() {
        return substitutor;
    }

    public boolean isHardSync() {
        return hardSync;
    }
}
