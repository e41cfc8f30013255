/*
 * Carries the document viewer settings that took effect; the constructor stores the reference it
 * receives, so listeners read the very object the publisher passed, not a copy.
 */
package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.DocumentViewerConfiguration;

/**
 * Published when the document viewer's settings have changed.
 */
public class DocumentViewerConfigurationChangedEvent {

    private final DocumentViewerConfiguration configuration;

    public DocumentViewerConfigurationChangedEvent(DocumentViewerConfiguration configuration) {
        this.configuration = configuration;
    }

    public DocumentViewerConfiguration getConfiguration() {
        return configuration;
    }
}
