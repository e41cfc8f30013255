package com.elrorio.inet.mft;

/** Replaces the self-registration settings. */
public class RegistrationConfigurationUpdate {
    private final SelfRegistrationServiceDescriptor configuration;

    public RegistrationConfigurationUpdate(SelfRegistrationServiceDescriptor configuration) {
        this.configuration = configuration;
    }

    public SelfRegistrationServiceDescriptor getConfiguration() {
        return configuration;
    }
}
