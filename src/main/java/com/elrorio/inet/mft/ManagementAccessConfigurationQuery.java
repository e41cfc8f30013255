package com.elrorio.inet.mft;

/** Asks for the management access settings; the handler sets the answer. */
public class ManagementAccessConfigurationQuery extends ConfigurationQuery<ManagementAccessServiceConfiguration> {
}
