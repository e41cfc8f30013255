package com.elrorio.inet.mft;

/** Asks for the management access settings; the handler sets the answer. */
public class ManagementAccessConfigurationQuery {

    private ManagementAccessServiceConfiguration configuration;

    public ManagementAccessServiceConfiguration configuration() {
        return configuration;
    }

    public void setConfiguration(ManagementAccessServiceConfiguration configuration) {
        this.configuration = configuration;
    }
}
