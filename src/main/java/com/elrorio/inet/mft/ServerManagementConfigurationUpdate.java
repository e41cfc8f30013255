package com.elrorio.inet.mft;

/** Replaces the server management service settings. */
public class ServerManagementConfigurationUpdate {
    private final ServerManagementServiceConfiguration configuration;

    public ServerManagementConfigurationUpdate(ServerManagementServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public ServerManagementServiceConfiguration getConfiguration() {
        return configuration;
    }
}
