package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;

import java.util.Properties;

/** Asks for the email service settings and message properties; the handler sets the answer. */
public class EmailConfigurationQuery extends ConfigurationQuery<EmailServiceConfiguration> {
    private Properties properties;

    public Properties properties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
