package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Report;

/** Bytes of file attachments received. */
public class TotalFileAttachmentBytesReceived {
    private long value;

    public void update(Report report, LogRecord record) {
        if (record.getKind() == LogRecord.Kind.ATTACHMENT_RECEIVED)
            value += record.getBytes();
    }

    public void reset() {
        value = 0;
    }

    public TotalFileAttachmentBytesReceived copy() {
        TotalFileAttachmentBytesReceived copy = new TotalFileAttachmentBytesReceived();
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
