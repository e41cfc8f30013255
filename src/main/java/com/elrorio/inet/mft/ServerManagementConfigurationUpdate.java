/*
 * Wraps a new ServerManagementServiceConfiguration and passes it unchanged to the
 * ConfigurationUpdate constructor.
 */
package com.elrorio.inet.mft;

/** Replaces the server management service settings. */
public class ServerManagementConfigurationUpdate extends ConfigurationUpdate<ServerManagementServiceConfiguration> {
    public ServerManagementConfigurationUpdate(ServerManagementServiceConfiguration configuration) {
        super(configuration);
    }
}
