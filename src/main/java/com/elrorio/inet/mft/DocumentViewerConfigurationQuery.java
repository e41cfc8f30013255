package com.elrorio.inet.mft;

/** Asks for the document viewer settings; the handler sets the answer. */
public class DocumentViewerConfigurationQuery {

    private DocumentViewerConfiguration configuration;

    public DocumentViewerConfiguration configuration() {
        return configuration;
    }

    public void setConfiguration(DocumentViewerConfiguration configuration) {
        this.configuration = configuration;
    }
}
