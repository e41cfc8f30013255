/*
 * Carries a replacement DocumentViewerConfiguration to the handler that stores it.
 */
package com.elrorio.inet.mft;

/** Replaces the document viewer settings. */
public class DocumentViewerConfigurationUpdate extends ConfigurationUpdate<DocumentViewerConfiguration> {
    public DocumentViewerConfigurationUpdate(DocumentViewerConfiguration configuration) {
        super(configuration);
    }
}
