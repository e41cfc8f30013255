package com.elrorio.inet.mft;

/** Asks for the server management service settings; the handler sets the answer. */
public class ServerManagementConfigurationQuery extends ConfigurationQuery<ServerManagementServiceConfiguration> {
}
