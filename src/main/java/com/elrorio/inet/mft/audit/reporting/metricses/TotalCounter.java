/*
 * Keeps one long total. update adds the subclass's amountOf for each record whose kind matches the
 * kind fixed at construction, and ignores the rest. reset zeroes the total, and copyTo transfers
 * it to another instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Report;

/** A running total over the log records of one kind. */
public abstract class TotalCounter {
    private final LogRecord.Kind kind;
    private long value;

    protected TotalCounter(LogRecord.Kind kind) {
        this.kind = kind;
    }

    public void update(Report report, LogRecord record) {
        if (record.getKind() == kind)
            value += amountOf(record);
    }

    protected abstract long amountOf(LogRecord record);

    public void reset() {
        value = 0;
    }

    protected <T extends TotalCounter> T copyTo(T copy) {
        copy.setValue(value);
        return copy;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
