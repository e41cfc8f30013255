/*
 * Adds one for each CONNECT record; copy transfers the count so far to a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Number of connections. */
public class TotalSessions extends TotalRecords {
    public TotalSessions() {
        super(LogRecord.Kind.CONNECT);
    }

    public TotalSessions copy() {
        return copyTo(new TotalSessions());
    }
}
