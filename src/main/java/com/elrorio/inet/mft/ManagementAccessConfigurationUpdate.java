package com.elrorio.inet.mft;

/** Replaces the management access settings. */
public class ManagementAccessConfigurationUpdate {
    private final ManagementAccessServiceConfiguration configuration;

    public ManagementAccessConfigurationUpdate(ManagementAccessServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public ManagementAccessServiceConfiguration getConfiguration() {
        return configuration;
    }
}
