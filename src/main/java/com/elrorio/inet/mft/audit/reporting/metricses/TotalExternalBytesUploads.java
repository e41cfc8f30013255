/*
 * Sums the byte counts of EXTERNAL_UPLOAD records into a long total; copy transfers that total to
 * a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Bytes uploaded externally. */
public class TotalExternalBytesUploads extends TotalBytes {
    public TotalExternalBytesUploads() {
        super(LogRecord.Kind.EXTERNAL_UPLOAD);
    }

    public TotalExternalBytesUploads copy() {
        return copyTo(new TotalExternalBytesUploads());
    }
}
