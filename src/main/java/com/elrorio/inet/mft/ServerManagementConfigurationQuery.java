package com.elrorio.inet.mft;

/** Asks for the server management service settings; the handler sets the answer. */
public class ServerManagementConfigurationQuery {

    private ServerManagementServiceConfiguration configuration;

    public ServerManagementServiceConfiguration configuration() {
        return configuration;
    }

    public void setConfiguration(ServerManagementServiceConfiguration configuration) {
        this.configuration = configuration;
    }
}
