/*
 * Wraps a new ManagementAccessServiceConfiguration and passes it unchanged to the
 * ConfigurationUpdate constructor.
 */
package com.elrorio.inet.mft;

/** Replaces the management access settings. */
public class ManagementAccessConfigurationUpdate extends ConfigurationUpdate<ManagementAccessServiceConfiguration> {
    public ManagementAccessConfigurationUpdate(ManagementAccessServiceConfiguration configuration) {
        super(configuration);
    }
}
