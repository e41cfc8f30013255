/*
 * Wraps a new SelfRegistrationServiceDescriptor and passes it unchanged to the ConfigurationUpdate
 * constructor.
 */
package com.elrorio.inet.mft;

/** Replaces the self-registration settings. */
public class RegistrationConfigurationUpdate extends ConfigurationUpdate<SelfRegistrationServiceDescriptor> {
    public RegistrationConfigurationUpdate(SelfRegistrationServiceDescriptor configuration) {
        super(configuration);
    }
}
