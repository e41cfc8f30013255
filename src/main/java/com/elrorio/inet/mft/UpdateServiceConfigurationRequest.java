/*
 * Pairs a domain with the configuration that replaces one of its services' configurations.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.Configuration;

/** Replaces the configuration of one service of a domain. */
public class UpdateServiceConfigurationRequest {
    private final Domain domain;
    private final Configuration configuration;

    public UpdateServiceConfigurationRequest(Domain domain, Configuration configuration) {
        this.domain = domain;
        this.configuration = configuration;
    }

    public Domain getDomain() {
        return domain;
    }

    /**
     * Reads the name from the domain on each call, so a request built with a null domain fails
     * here with a NullPointerException.
     */
    public String getDomainName() {
        return domain.getName();
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
