package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Bytes of the log records of one kind. */
public abstract class TotalBytes extends TotalCounter {
    protected TotalBytes(LogRecord.Kind kind) {
        super(kind);
    }

    protected long amountOf(LogRecord record) {
        return record.getBytes();
    }
}
