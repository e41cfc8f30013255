/*
 * Adds one for every EXTERNAL_UPLOAD record it sees; copy transfers the count so far to a fresh
 * instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Number of external uploads. */
public class TotalExternalUploads extends TotalRecords {
    public TotalExternalUploads() {
        super(LogRecord.Kind.EXTERNAL_UPLOAD);
    }

    public TotalExternalUploads copy() {
        return copyTo(new TotalExternalUploads());
    }
}
