package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.Configuration;

/** Asks for the default service configurations; the handler sets the answer. */
public class ServiceConfigurationsQuery {
    private Configuration[] configurations;

    public Configuration[] configurations() {
        return configurations;
    }

    public void setConfigurations(Configuration[] configurations) {
        this.configurations = configurations;
    }
}
