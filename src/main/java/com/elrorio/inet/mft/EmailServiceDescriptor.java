/*
 * Serializable pair of the e-mail service configuration and its Properties.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;

import java.io.Serializable;
import java.util.Properties;

/** The e-mail service settings together with their extra mail properties. */
public class EmailServiceDescriptor implements Serializable {
    private EmailServiceConfiguration configuration;
    private Properties properties;

    public EmailServiceDescriptor(EmailServiceConfiguration configuration, Properties properties) {
        this.configuration = configuration;
        this.properties = properties;
    }

    /**
     * Starts with a null configuration and an empty Properties, so properties is not null when
     * built this way. This constructor and the setter below are private, so only this class can
     * call them.
     */
    private EmailServiceDescriptor() {
        this(null, new Properties());
    }

    public EmailServiceConfiguration getConfiguration() {
        return configuration;
    }

    private void setConfiguration(EmailServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public Properties getProperties() {
        return properties;
    }
}
