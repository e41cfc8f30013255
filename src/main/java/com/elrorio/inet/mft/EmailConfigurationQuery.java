package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;

import java.util.Properties;

/** Asks for the email service settings and message properties; the handler sets the answer. */
public class EmailConfigurationQuery {

    private EmailServiceConfiguration configuration;
    private Properties properties;

    public EmailServiceConfiguration configuration() {
        return configuration;
    }

    public void setConfiguration(EmailServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public Properties properties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
