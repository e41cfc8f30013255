/*
 * Adds one per DOWNLOAD record; copy transfers the running count to a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Number of downloads. */
public class TotalDownloads extends TotalRecords {
    public TotalDownloads() {
        super(LogRecord.Kind.DOWNLOAD);
    }

    public TotalDownloads copy() {
        return copyTo(new TotalDownloads());
    }
}
