package com.elrorio.inet.mft.management.common;

import com.elrorio.inet.mft.IPSubstitutor;

import java.io.Serializable;

/** Settings of the failover service: the primary server and how its state is taken over. */
public class FailoverServiceConfiguration implements Serializable {
    private final ManagerConfiguration primary;
    private final IPSubstitutor substitutor;
    private final boolean enabled;
    private final boolean hardSync;

    public FailoverServiceConfiguration(ManagerConfiguration primary, IPSubstitutor substitutor, boolean enabled, boolean hardSync) {
        this.primary = primary;
        this.substitutor = substitutor;
        this.enabled = enabled;
        this.hardSync = hardSync;
    }
}
