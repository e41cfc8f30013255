package com.elrorio.inet.mft;

/** Asks for the document viewer settings; the handler sets the answer. */
public class DocumentViewerConfigurationQuery extends ConfigurationQuery<DocumentViewerConfiguration> {
}
