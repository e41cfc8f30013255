package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Report;

/** Number of downloads. */
public class TotalDownloads {
    private long value;

    public void update(Report report, LogRecord record) {
        if (record.getKind() == LogRecord.Kind.DOWNLOAD)
            value++;
    }

    public void reset() {
        value = 0;
    }

    public TotalDownloads copy() {
        TotalDownloads copy = new TotalDownloads();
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
