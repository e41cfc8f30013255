package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Number of log records of one kind. */
public abstract class TotalRecords extends TotalCounter {
    protected TotalRecords(LogRecord.Kind kind) {
        super(kind);
    }

    protected long amountOf(LogRecord record) {
        return 1;
    }
}
