package com.elrorio.inet.mft;

/** Replaces the document viewer settings. */
public class DocumentViewerConfigurationUpdate {
    private final DocumentViewerConfiguration configuration;

    public DocumentViewerConfigurationUpdate(DocumentViewerConfiguration configuration) {
        this.configuration = configuration;
    }

    public DocumentViewerConfiguration getConfiguration() {
        return configuration;
    }
}
