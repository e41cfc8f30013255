/*
 * Ranks download paths: the DOWNLOAD kind given to TopFiles selects the records counted, copy
 * clones the counts into a new instance, and accept dispatches to this type's Visitor.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Most downloaded files. */
public class TopDownloads extends TopFiles<TopDownloads.Visitor> {
    public TopDownloads() {
        super(LogRecord.Kind.DOWNLOAD);
    }

    public TopDownloads copy() {
        return copyTo(new TopDownloads());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopDownloads metrics) throws VisitorException;
    }
}
