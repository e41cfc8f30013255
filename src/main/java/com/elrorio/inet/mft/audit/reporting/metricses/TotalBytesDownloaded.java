/*
 * Sums the byte counts of DOWNLOAD records; copy moves the running total into a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Bytes downloaded. */
public class TotalBytesDownloaded extends TotalBytes {
    public TotalBytesDownloaded() {
        super(LogRecord.Kind.DOWNLOAD);
    }

    public TotalBytesDownloaded copy() {
        return copyTo(new TotalBytesDownloaded());
    }
}
