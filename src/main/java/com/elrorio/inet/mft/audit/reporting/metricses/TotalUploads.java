/*
 * Adds one per UPLOAD record; copy transfers the running count to a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Number of uploads. */
public class TotalUploads extends TotalRecords {
    public TotalUploads() {
        super(LogRecord.Kind.UPLOAD);
    }

    public TotalUploads copy() {
        return copyTo(new TotalUploads());
    }
}
