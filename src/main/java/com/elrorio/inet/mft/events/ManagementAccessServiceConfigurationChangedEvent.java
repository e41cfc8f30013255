/*
 * Carries the management access settings that changed; the constructor stores the reference it
 * receives, so a listener reads the very object the publisher passed, not a copy.
 */
package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.ManagementAccessServiceConfiguration;

/**
 * Published when the management access settings have changed.
 */
public class ManagementAccessServiceConfigurationChangedEvent {

    private final ManagementAccessServiceConfiguration configuration;

    public ManagementAccessServiceConfigurationChangedEvent(ManagementAccessServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public ManagementAccessServiceConfiguration getConfiguration() {
        return configuration;
    }
}
