package com.elrorio.inet.mft;

/** Asks for the self-registration settings; the handler sets the answer. */
public class RegistrationConfigurationQuery extends ConfigurationQuery<SelfRegistrationServiceDescriptor> {
}
