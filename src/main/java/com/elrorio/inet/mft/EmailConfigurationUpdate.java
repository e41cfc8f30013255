package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;

import java.util.Properties;

/** Replaces the e-mail service settings and properties. */
public class EmailConfigurationUpdate {
    private final EmailServiceConfiguration configuration;
    private final Properties properties;

    public EmailConfigurationUpdate(EmailServiceConfiguration configuration, Properties properties) {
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
