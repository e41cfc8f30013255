package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;

import java.io.Serializable;
import java.util.Properties;

/** The e-mail service settings together with their extra mail properties. */
public class EmailServiceDescriptor implements Serializable {
    private final EmailServiceConfiguration configuration;
    private final Properties properties;

    public EmailServiceDescriptor(EmailServiceConfiguration configuration, Properties properties) {
        this.configuration = configuration;
        this.properties = properties;
    }

    public EmailServiceConfiguration getConfiguration() {
        return configuration;
    }

    public Properties getProperties() {
        return properties;
    }
}
