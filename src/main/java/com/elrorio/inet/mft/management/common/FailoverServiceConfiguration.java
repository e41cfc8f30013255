/*
 * Carries the failover settings: the primary server's connection settings, an IP substitutor, and
 * the enabled and hard-sync flags. There are no getters, so Jackson reads and writes the private
 * fields directly through field visibility.
 */
package com.elrorio.inet.mft.management.common;

import com.elrorio.inet.mft.IPSubstitutor;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** Settings of the failover service: the primary server and how its state is taken over. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class FailoverServiceConfiguration implements Serializable {
    private ManagerConfiguration primary;
    private IPSubstitutor substitutor;
    private boolean enabled;
    private boolean hardSync;

    /**
     * Jackson uses this no-argument constructor and then sets the fields itself, which is why they
     * are not final.
     */
    private FailoverServiceConfiguration() {
    }

    public FailoverServiceConfiguration(ManagerConfiguration primary, IPSubstitutor substitutor, boolean enabled, boolean hardSync) {
        this.primary = primary;
        this.substitutor = substitutor;
        this.enabled = enabled;
        this.hardSync = hardSync;
    }
}
