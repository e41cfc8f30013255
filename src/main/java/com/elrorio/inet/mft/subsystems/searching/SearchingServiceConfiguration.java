package com.elrorio.inet.mft.subsystems.searching;

import java.io.Serializable;

/** Settings of the file indexing and searching service. */
public class SearchingServiceConfiguration implements Serializable {
    private final String indexPath;
    private final boolean enabled;
    private final boolean indexContents;
    private final boolean indexOnUpload;
    private final boolean indexOnStart;

    public SearchingServiceConfiguration(String indexPath, boolean enabled, boolean indexContents, boolean indexOnUpload, boolean indexOnStart) {
        this.indexPath = indexPath;
        this.enabled = enabled;
        this.indexContents = indexContents;
        this.indexOnUpload = indexOnUpload;
        this.indexOnStart = indexOnStart;
    }
}
