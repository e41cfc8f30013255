package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.FailoverServiceConfiguration;

/** Replaces the failover service settings. */
public class FailoverConfigurationUpdate {
    private final FailoverServiceConfiguration configuration;

    public FailoverConfigurationUpdate(FailoverServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public FailoverServiceConfiguration getConfiguration() {
        return configuration;
    }
}
