/*
 * Carries new e-mail service settings as two public final fields, a configuration object and a
 * Properties set, which listeners read directly without getters; both references are stored as
 * given.
 */
package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;

import java.util.Properties;

/** The e-mail service settings changed. */
public class EmailServiceConfigurationChangedEvent {

    public final EmailServiceConfiguration configuration;
    public final Properties properties;

    public EmailServiceConfigurationChangedEvent(EmailServiceConfiguration configuration, Properties properties) {
        this.configuration = configuration;
        this.properties = properties;
    }
}
