/*
 * Sums the byte counts of UPLOAD records; copy moves the running total into a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Bytes uploaded. */
public class TotalBytesUploaded extends TotalBytes {
    public TotalBytesUploaded() {
        super(LogRecord.Kind.UPLOAD);
    }

    public TotalBytesUploaded copy() {
        return copyTo(new TotalBytesUploaded());
    }
}
