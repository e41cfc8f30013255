/*
 * Ranks usernames by how many records carry them. keyOf returns the username, and the inherited
 * filter drops records whose username fails TextUtil.hasText; copy and accept follow the same
 * pattern as the other rankings.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Users with the most log records. */
public class TopUsers extends TopMetrics<TopUsers.Visitor> {
    protected String keyOf(LogRecord record) {
        return record.getUsername();
    }

    public TopUsers copy() {
        return copyTo(new TopUsers());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopUsers metrics) throws VisitorException;
    }
}
