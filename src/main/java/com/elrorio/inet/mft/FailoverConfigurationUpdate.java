/*
 * Update that carries new failover service settings; it only passes the configuration on to
 * ConfigurationUpdate.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.FailoverServiceConfiguration;

/** Replaces the failover service settings. */
public class FailoverConfigurationUpdate extends ConfigurationUpdate<FailoverServiceConfiguration> {
    public FailoverConfigurationUpdate(FailoverServiceConfiguration configuration) {
        super(configuration);
    }
}
