/*
 * Sums the byte counts of EXTERNAL_DOWNLOAD records into a long total; copy transfers that total
 * to a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Bytes downloaded externally. */
public class TotalExternalBytesDownloaded extends TotalBytes {
    public TotalExternalBytesDownloaded() {
        super(LogRecord.Kind.EXTERNAL_DOWNLOAD);
    }

    public TotalExternalBytesDownloaded copy() {
        return copyTo(new TotalExternalBytesDownloaded());
    }
}
