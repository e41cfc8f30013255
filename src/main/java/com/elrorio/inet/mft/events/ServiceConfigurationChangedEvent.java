package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.management.descriptors.Configuration;

/**
 * Published when a configuration of a domain's services has been replaced.
 */
public class ServiceConfigurationChangedEvent extends ServiceEvent {

    private final Configuration configuration;

    public ServiceConfigurationChangedEvent(String domainName, Configuration configuration) {
        super(domainName);
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
