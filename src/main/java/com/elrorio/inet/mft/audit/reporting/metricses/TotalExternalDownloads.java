/*
 * Adds one for every EXTERNAL_DOWNLOAD record it sees; copy transfers the count so far to a fresh
 * instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Number of external downloads. */
public class TotalExternalDownloads extends TotalRecords {
    public TotalExternalDownloads() {
        super(LogRecord.Kind.EXTERNAL_DOWNLOAD);
    }

    public TotalExternalDownloads copy() {
        return copyTo(new TotalExternalDownloads());
    }
}
