package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Report;

/** Number of uploads. */
public class TotalUploads {
    private long value;

    public void update(Report report, LogRecord record) {
        if (record.getKind() == LogRecord.Kind.UPLOAD)
            value++;
    }

    public void reset() {
        value = 0;
    }

    public TotalUploads copy() {
        TotalUploads copy = new TotalUploads();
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
