/*
 * Ranks client IP addresses by how many records carry them. The key is the record's client IP, and
 * the inherited filter skips records whose IP fails TextUtil.hasText.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Client addresses with the most log records. */
public class TopHosts extends TopMetrics<TopHosts.Visitor> {
    protected String keyOf(LogRecord record) {
        return record.getClientIp();
    }

    public TopHosts copy() {
        return copyTo(new TopHosts());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopHosts metrics) throws VisitorException;
    }
}
