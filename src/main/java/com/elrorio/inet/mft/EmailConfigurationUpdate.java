/*
 * Update that passes new e-mail service settings up to ConfigurationUpdate. It keeps the mail
 * Properties itself and exposes them through getProperties.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;

import java.util.Properties;

/** Replaces the e-mail service settings and properties. */
public class EmailConfigurationUpdate extends ConfigurationUpdate<EmailServiceConfiguration> {
    private final Properties properties;

    public EmailConfigurationUpdate(EmailServiceConfiguration configuration, Properties properties) {
        super(configuration);
        this.properties = properties;
    }

    public Properties getProperties() {
        return properties;
    }
}
