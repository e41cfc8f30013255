package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Report;

/** Bytes downloaded externally. */
public class TotalExternalBytesDownloaded {
    private long value;

    public void update(Report report, LogRecord record) {
        if (record.getKind() == LogRecord.Kind.EXTERNAL_DOWNLOAD)
            value += record.getBytes();
    }

    public void reset() {
        value = 0;
    }

    public TotalExternalBytesDownloaded copy() {
        TotalExternalBytesDownloaded copy = new TotalExternalBytesDownloaded();
        copy.value = value;
        return copy;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
