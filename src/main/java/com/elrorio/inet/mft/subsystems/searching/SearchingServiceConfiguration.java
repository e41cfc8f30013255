/*
 * Holds the five searching settings as a serializable value. Jackson reads and writes the private
 * fields directly because field visibility is ANY, and it can create instances through the private
 * no-argument constructor.
 */
package com.elrorio.inet.mft.subsystems.searching;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** Settings of the file indexing and searching service. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class SearchingServiceConfiguration implements Serializable {
    /**
     * One or more folder paths joined by the platform path separator; SearchService splits them on
     * that separator.
     */
    private String indexPath;
    private boolean enabled;
    /**
     * indexContents, indexOnUpload and indexOnStart have no getter in this class; they are carried
     * only through construction and serialization.
     */
    private boolean indexContents;
    private boolean indexOnUpload;
    private boolean indexOnStart;

    private SearchingServiceConfiguration() {
    }

    public SearchingServiceConfiguration(String indexPath, boolean enabled, boolean indexContents, boolean indexOnUpload, boolean indexOnStart) {
        this.indexPath = indexPath;
        this.enabled = enabled;
        this.indexContents = indexContents;
        this.indexOnUpload = indexOnUpload;
        this.indexOnStart = indexOnStart;
    }

    public String getIndexPath() {
        return indexPath;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
