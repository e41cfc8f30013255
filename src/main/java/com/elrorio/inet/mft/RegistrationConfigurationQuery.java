package com.elrorio.inet.mft;

/** Asks for the self-registration settings; the handler sets the answer. */
public class RegistrationConfigurationQuery {

    private SelfRegistrationServiceDescriptor configuration;

    public SelfRegistrationServiceDescriptor configuration() {
        return configuration;
    }

    public void setConfiguration(SelfRegistrationServiceDescriptor configuration) {
        this.configuration = configuration;
    }
}
