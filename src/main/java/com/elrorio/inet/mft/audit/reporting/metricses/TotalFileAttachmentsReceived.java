package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Report;

/** Number of file attachments received. */
public class TotalFileAttachmentsReceived {
    private long value;

    public void update(Report report, LogRecord record) {
        if (record.getKind() == LogRecord.Kind.ATTACHMENT_RECEIVED)
            value++;
    }

    public void reset() {
        value = 0;
    }

    public TotalFileAttachmentsReceived copy() {
        TotalFileAttachmentsReceived copy = new TotalFileAttachmentsReceived();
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
