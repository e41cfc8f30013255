/*
 * Counts a record only when its kind equals the one fixed by the subclass, and keys it by the path
 * field of FileTransferData.dataFor applied to the record's text.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;

/** Transferred file paths counted over the log records of one kind. */
public abstract class TopFiles<V extends BaseVisitor> extends TopMetrics<V> {
    private final LogRecord.Kind kind;

    protected TopFiles(LogRecord.Kind kind) {
        this.kind = kind;
    }

    protected boolean counts(LogRecord record) {
        return record.getKind() == kind;
    }

    protected String keyOf(LogRecord record) {
        return FileTransferData.dataFor(record.getText()).path;
    }
}
