/*
 * Ranks error messages by how often they occur. Records that are not errors get a null key, and
 * TopMetrics counts only keys for which TextUtil.hasText holds.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Most frequent errors. */
public class TopErrors extends TopMetrics<TopErrors.Visitor> {
    protected String keyOf(LogRecord record) {
        return record.isError() ? record.getText() : null;
    }

    public TopErrors copy() {
        return copyTo(new TopErrors());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopErrors metrics) throws VisitorException;
    }
}
