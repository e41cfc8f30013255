package com.elrorio.inet.mft.subsystems.docviewer;

/** Optional document viewer service. */
public class DocumentViewerService {
}
