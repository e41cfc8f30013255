package com.elrorio.inet.mft.audit.reporting;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** A figure of a report, accumulated over the log records the report reads. */
public interface Metrics<V extends BaseVisitor> {

    void update(Report report, LogRecord record);

    void reset();

    Metrics<V> copy();

    Object accept(V visitor) throws VisitorException;
}
