package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Report;

/** Bytes uploaded. */
public class TotalBytesUploaded {
    private long value;

    public void update(Report report, LogRecord record) {
        if (record.getKind() == LogRecord.Kind.UPLOAD)
            value += record.getBytes();
    }

    public void reset() {
        value = 0;
    }

    public TotalBytesUploaded copy() {
        TotalBytesUploaded copy = new TotalBytesUploaded();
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
